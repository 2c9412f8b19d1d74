/*
 * Connects a SleepFragment's layout views to its fields and sends taps on the status layout to the
 * fragment's no-argument click method. The constructor resolves every view in the source view, and
 * unbind nulls those fields and removes the listener. The constructor runs once, and unbind may
 * run only once after it; a second call throws.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.viewModule.CircleProgressWithStepSleepView;
import com.norraFen.ComfitPro.viewModule.sleepView.SleepTableView;

public class SleepFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private SleepFragment target;

  /**
   * Kept only so unbind can remove the click listener it attaches.
   */
  private View statusSleepLayout;

  /**
   * Each required lookup throws if the id is missing from source or the view is not of the
   * expected type.
   */
  @UiThread
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    View view;
    target.circleProgressWithStepSleepView = Utils.findRequiredViewAsType(source, R.id.status_sleep_circle_view, "field 'circleProgressWithStepSleepView'", CircleProgressWithStepSleepView.class);
    target.tvTotalSleepHour = Utils.findRequiredViewAsType(source, R.id.status_sleep_total_hour_tv, "field 'tvTotalSleepHour'", TextView.class);
    target.tvTotalSleepMinute = Utils.findRequiredViewAsType(source, R.id.status_sleep_total_minute_tv, "field 'tvTotalSleepMinute'", TextView.class);
    target.tvDeepHour = Utils.findRequiredViewAsType(source, R.id.status_sleep_deep_hour_tv, "field 'tvDeepHour'", TextView.class);
    target.tvDeepMinute = Utils.findRequiredViewAsType(source, R.id.status_sleep_deep_minute_tv, "field 'tvDeepMinute'", TextView.class);
    target.tvLightHour = Utils.findRequiredViewAsType(source, R.id.status_sleep_light_hour_tv, "field 'tvLightHour'", TextView.class);
    target.tvLightMinute = Utils.findRequiredViewAsType(source, R.id.status_sleep_light_minute_tv, "field 'tvLightMinute'", TextView.class);
    target.tvAwakeHour = Utils.findRequiredViewAsType(source, R.id.status_sleep_awake_hour_tv, "field 'tvAwakeHour'", TextView.class);
    target.tvAwakeMinute = Utils.findRequiredViewAsType(source, R.id.status_sleep_awake_minute_tv, "field 'tvAwakeMinute'", TextView.class);
    target.sleepTableView = Utils.findRequiredViewAsType(source, R.id.sleep_day_sleep_tableView, "field 'sleepTableView'", SleepTableView.class);
    // The whole status layout opens the sleep history; the debouncing listener drops further taps
    // that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.status_sleep_layout, "method 'click'");
    statusSleepLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFragment target = this.target;
    // The check makes a repeated unbind fail with a clear message instead of dereferencing fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgressWithStepSleepView = null;
    target.tvTotalSleepHour = null;
    target.tvTotalSleepMinute = null;
    target.tvDeepHour = null;
    target.tvDeepMinute = null;
    target.tvLightHour = null;
    target.tvLightMinute = null;
    target.tvAwakeHour = null;
    target.tvAwakeMinute = null;
    // Once this field is null, SleepFragment's load method returns early and does not touch the
    // released views.
    target.sleepTableView = null;

    // The listener is removed before the reference is dropped, so the layout no longer points back
    // to the fragment.
    statusSleepLayout.setOnClickListener(null);
    statusSleepLayout = null;
  }
}
