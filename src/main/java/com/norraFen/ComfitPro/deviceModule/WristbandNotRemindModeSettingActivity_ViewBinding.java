/*
 * Connects a WristbandNotRemindModeSettingActivity to its views. The constructor looks up three
 * views in the given root and stores them in the activity's fields. It then finds the start-time
 * and end-time rows and routes their clicks, through debouncing listeners, to the activity's
 * single onClick method. unbind reverses that work by clearing the activity's fields and both
 * listeners, and it may run only once per binding.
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

public class WristbandNotRemindModeSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it is null afterwards, which is how a second unbind is detected.
   */
  private WristbandNotRemindModeSettingActivity target;

  /**
   * Kept so unbind can detach the listener the constructor installed, since the activity itself
   * does not hold these row views.
   */
  private View sleepModeStartTimeView;
  private View sleepModeEndTimeView;

  @UiThread
  public WristbandNotRemindModeSettingActivity_ViewBinding(
      WristbandNotRemindModeSettingActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WristbandNotRemindModeSettingActivity_ViewBinding(
      final WristbandNotRemindModeSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_mode_start_time_txtView, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_mode_end_time_txtView, "field 'tvEndTime'", TextView.class);
    target.sbNotRemindpEnable = Utils.findRequiredViewAsType(source, R.id.not_remind_mode_switchBtn_view, "field 'sbNotRemindpEnable'", SwitchButton.class);

    View view;
    view = Utils.findRequiredView(source, R.id.sleep_mode_start_time_view, "method 'onClick'");
    sleepModeStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows call the same onClick, so the activity has to tell them apart by the clicked
        // view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_mode_end_time_view, "method 'onClick'");
    sleepModeEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WristbandNotRemindModeSettingActivity target = this.target;
    // Clearing target on the first call makes any later call throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.sbNotRemindpEnable = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which captures
    // target.
    sleepModeStartTimeView.setOnClickListener(null);
    sleepModeStartTimeView = null;
    sleepModeEndTimeView.setOnClickListener(null);
    sleepModeEndTimeView = null;
  }
}
