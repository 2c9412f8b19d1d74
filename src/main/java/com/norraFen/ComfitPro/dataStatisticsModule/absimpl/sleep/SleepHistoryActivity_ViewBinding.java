/*
 * Looks up each bound view of SleepHistoryActivity by id in a root view and assigns it to the
 * matching field. unbind clears those fields again. Every lookup goes through Butterknife's
 * required-view helpers, which throw when an id is missing from the layout or has the wrong type.
 * The quoted field name goes into that error message. The order of ids in each array sets the
 * indexes the activity relies on.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.viewModule.sleepView.SleepTableView;
import com.norraFen.ComfitPro.viewModule.timebarView.TimeBarView;

public class SleepHistoryActivity_ViewBinding implements Unbinder {
  private SleepHistoryActivity target;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set, or the required lookups fail.
   */
  @UiThread public SleepHistoryActivity_ViewBinding(SleepHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every id lookup below searches, so all these ids must exist under it.
   */
  @UiThread public SleepHistoryActivity_ViewBinding(SleepHistoryActivity target, View source) {
    this.target = target;

    target.daySleepView = Utils.findRequiredViewAsType(source, R.id.sleep_day_sleep_tableView,
        "field 'daySleepView'", SleepTableView.class);
    target.timeBarView = Utils.findRequiredViewAsType(source, R.id.timeBarView, "field 'timeBarView'",
        TimeBarView.class);
    target.tvSelectHour =
        Utils.findRequiredViewAsType(source, R.id.sleep_count_select_value_hour_txtView,
            "field 'tvSelectHour'", TextView.class);
    target.tvSelectMinute =
        Utils.findRequiredViewAsType(source, R.id.sleep_count_select_value_minute_txtView,
            "field 'tvSelectMinute'", TextView.class);
    target.viewTotalSleepLayout =
        Utils.findRequiredView(source, R.id.day_sleep_total_layout, "field 'viewTotalSleepLayout'");
    target.viewAvgSleepLayout =
        Utils.findRequiredView(source, R.id.day_sleep_avg_layout, "field 'viewAvgSleepLayout'");
    target.selectDataView =
        Utils.findRequiredView(source, R.id.sleep_select_data_layout, "field 'selectDataView'");
    target.emptyMaskView = Utils.findRequiredViewAsType(source, R.id.not_data_tv, "field 'emptyMaskView'", TextView.class);
    // Id order fixes the indexes the activity writes to: 0/1 deep hour and minute, 2/3 shallow,
    // 4/5 awake.
    target.arrAllDaySleepTv = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sleep_count_deep_value_hour_txtView, "field 'arrAllDaySleepTv'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.sleep_count_deep_value_minute_txtView, "field 'arrAllDaySleepTv'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.sleep_count_shallow_value_hour_txtView, "field 'arrAllDaySleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_count_shallow_value_minute_txtView, "field 'arrAllDaySleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_count_wake_value_hour_txtView, "field 'arrAllDaySleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_count_wake_value_minute_txtView, "field 'arrAllDaySleepTv'", TextView.class));
		// Same hour/minute order for the averages: 0/1 deep, 2/3 light, 4/5 awake.
		target.arrDayAvgSleepTv = Utils.arrayOf(
				Utils.findRequiredViewAsType(source, R.id.sleep_day_avg_deep_value_hour_txtView, "field 'arrDayAvgSleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_day_avg_deep_value_minute_txtView, "field 'arrDayAvgSleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_day_avg_light_value_hour_txtView, "field 'arrDayAvgSleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_day_avg_light_value_minute_txtView,  "field 'arrDayAvgSleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_day_avg_awakw_value_hour_txtView, "field 'arrDayAvgSleepTv'", TextView.class), 
				Utils.findRequiredViewAsType(source, R.id.sleep_day_avg_awakw_value_minute_txtView, "field 'arrDayAvgSleepTv'", TextView.class));
  }

  @Override @CallSuper public void unbind() {
    SleepHistoryActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daySleepView = null;
    target.timeBarView = null;

    target.tvSelectHour = null;
    target.tvSelectMinute = null;
    target.viewTotalSleepLayout = null;
    target.viewAvgSleepLayout = null;
    target.selectDataView = null;
    target.emptyMaskView = null;
    target.arrAllDaySleepTv = null;
    target.arrDayAvgSleepTv = null;
  }
}
