/*
 * Binds BloodHistoryActivity's annotated view fields. The constructor looks up each id under a
 * source view and assigns it, and unbind clears the same fields so the activity stops holding the
 * views. Each lookup is required, so a missing id fails at bind time rather than later as a null.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class BloodHistoryActivity_ViewBinding implements Unbinder {
  private BloodHistoryActivity target;

  @UiThread
  public BloodHistoryActivity_ViewBinding(BloodHistoryActivity target) {
    // Without an explicit source, lookups run against the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BloodHistoryActivity_ViewBinding(BloodHistoryActivity target, View source) {
    this.target = target;

    target.curDateTxtView = Utils.findRequiredViewAsType(source, R.id.bp_cur_date_txtView, "field 'curDateTxtView'", TextView.class);
    target.selectDataView = Utils.findRequiredView(source, R.id.sleep_select_data_layout, "field 'selectDataView'");
    target.emptyMaskView = Utils.findRequiredViewAsType(source, R.id.not_data_tv, "field 'emptyMaskView'", TextView.class);
    // The array order is max, min, avg, which is the order the adapter receives in arrBloodTv.
    target.arrBloodTv = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.bp_count_max_value_txtView, "field 'arrBloodTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bp_count_min_value_txtView, "field 'arrBloodTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bp_count_avg_value_txtView, "field 'arrBloodTv'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodHistoryActivity target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curDateTxtView = null;
    target.selectDataView = null;
    target.emptyMaskView = null;
    target.arrBloodTv = null;
  }
}
