/*
 * Binds HeartRateDetectionActivity's views. The one-argument constructor uses the window's decor
 * view as the root. The two-argument one stores five required views into the activity and routes
 * clicks on the start button to its click(View) method. unbind() clears those fields and the
 * listener, and throws if it is called a second time.
 */
package com.norraFen.ComfitPro.homeModule.fragment.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class HeartRateDetectionActivity_ViewBinding implements Unbinder {
  private HeartRateDetectionActivity target;

  private View view2131231015;

  @UiThread
  public HeartRateDetectionActivity_ViewBinding(HeartRateDetectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeartRateDetectionActivity_ViewBinding(HeartRateDetectionActivity target, View source) {
    this.target = target;

    View view;
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.measure_hr_btn, "field 'startBtn'", Button.class);
    target.loadView = Utils.findRequiredView(source, R.id.measure_load_view, "field 'loadView'");
    target.tvRealHr = Utils.findRequiredViewAsType(source, R.id.hr_detection_heart_value_txtView, "field 'tvRealHr'", TextView.class);
    target.tvMaxHr = Utils.findRequiredViewAsType(source, R.id.hr_detection_max_value_txtView, "field 'tvMaxHr'", TextView.class);
    target.tvMinHr = Utils.findRequiredViewAsType(source, R.id.hr_detection_min_value_txtView, "field 'tvMinHr'", TextView.class);
    // The view found here gets the debounced listener and is kept in view2131231015, so unbind()
    // can later detach the listener that captures the activity.
    view = Utils.findRequiredView(source, R.id.hr_detection_start_btn, "method 'click'");
    view2131231015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartRateDetectionActivity target = this.target;
    // A null target means unbind already ran, so the activity's fields and the listener are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBtn = null;
    target.loadView = null;
    target.tvRealHr = null;
    target.tvMaxHr = null;
    target.tvMinHr = null;

    view2131231015.setOnClickListener(null);
    view2131231015 = null;
  }
}
