/*
 * Binds WeekActivity's recycler view from its layout and clears it on unbind; the lookup is the
 * required kind, so a layout without the id throws.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class WeekActivity_ViewBinding implements Unbinder {
  private WeekActivity target;

  @UiThread
  public WeekActivity_ViewBinding(WeekActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekActivity_ViewBinding(WeekActivity target, View source) {
    this.target = target;

    target.swipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.week_list_view, "field 'swipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekActivity target = this.target;
    // Unbinding twice fails here because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeMenuRecyclerView = null;
  }
}
