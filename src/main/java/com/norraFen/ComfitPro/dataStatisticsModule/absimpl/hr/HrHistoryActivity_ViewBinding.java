/*
 * Binds HrHistoryActivity's annotated fields to views found by id under a source view, by default
 * the window's decor view, and clears them again on unbind. Every lookup is required, so a layout
 * without one of these ids fails when binding.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class HrHistoryActivity_ViewBinding implements Unbinder {
  private HrHistoryActivity target;

  @UiThread
  public HrHistoryActivity_ViewBinding(HrHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HrHistoryActivity_ViewBinding(HrHistoryActivity target, View source) {
    this.target = target;

    target.curDateTxtView = Utils.findRequiredViewAsType(source, R.id.hr_cur_date_txtView, "field 'curDateTxtView'", TextView.class);
    target.selectDataView = Utils.findRequiredView(source, R.id.sleep_select_data_layout, "field 'selectDataView'");
    target.emptyMaskView = Utils.findRequiredViewAsType(source, R.id.not_data_tv, "field 'emptyMaskView'", TextView.class);
    // The three summary views are collected in max, min, average order.
    target.arrHrTv = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.hr_count_max_value_txtView, "field 'arrHrTv'", TextView.class), Utils.findRequiredViewAsType(source, R.id.hr_count_min_value_txtView, "field 'arrHrTv'", TextView.class), Utils.findRequiredViewAsType(source, R.id.hr_count_avg_value_txtView, "field 'arrHrTv'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HrHistoryActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curDateTxtView = null;
    target.selectDataView = null;
    target.emptyMaskView = null;
    target.arrHrTv = null;
  }
}
