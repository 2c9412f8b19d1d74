/*
 * Looks up TrainHistoryActivity's no-data tip TextView by id and stores it in tvNotData, and
 * unbind clears that field. Without a source view, the window's decor view is searched, so the
 * layout must already be set. A second unbind throws.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class TrainHistoryActivity_ViewBinding implements Unbinder {
  private TrainHistoryActivity target;

  @UiThread
  public TrainHistoryActivity_ViewBinding(TrainHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainHistoryActivity_ViewBinding(TrainHistoryActivity target, View source) {
    this.target = target;

    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.not_sport_data_tips_tv, "field 'tvNotData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotData = null;
  }
}
