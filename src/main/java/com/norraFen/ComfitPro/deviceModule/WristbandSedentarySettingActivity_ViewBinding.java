/*
 * Connects WristbandSedentarySettingActivity to its layout. The constructor looks up four views
 * into the activity's fields. It also attaches a debouncing click listener to three row views, all
 * routed to the activity's click method. unbind undoes both, and the view2131231107,
 * view2131231105 and view2131231250 fields keep the clickable views so their listeners can be
 * removed.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.suke.widget.SwitchButton;

public class WristbandSedentarySettingActivity_ViewBinding implements Unbinder {
  private WristbandSedentarySettingActivity target;

  private View view2131231107;

  private View view2131231105;

  private View view2131231250;

  @UiThread
  public WristbandSedentarySettingActivity_ViewBinding(WristbandSedentarySettingActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WristbandSedentarySettingActivity_ViewBinding(final WristbandSedentarySettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The text names the field in the error raised when the view is missing or has the wrong type.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.sedentary_switchBtn_view, "field 'switchButton'", SwitchButton.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.long_sit_start_time_txtView, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.long_sit_end_time_txtView, "field 'tvEndTime'", TextView.class);
    target.sedentaryTimeTxtView = Utils.findRequiredViewAsType(source, R.id.sedentary_time_txtView, "field 'sedentaryTimeTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.long_sit_start_time_view, "method 'click'");
    view2131231107 = view;
    // Rapid repeat taps are dropped, so one tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.long_sit_end_time_view, "method 'click'");
    view2131231105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sedentary_time_view, "method 'click'");
    view2131231250 = view;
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
    WristbandSedentarySettingActivity target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated call reaches the check above.
    this.target = null;

    target.switchButton = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.sedentaryTimeTxtView = null;

    // Removing the listeners drops their hold on the activity through target, letting it be
    // collected.
    view2131231107.setOnClickListener(null);
    view2131231107 = null;
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
  }
}
