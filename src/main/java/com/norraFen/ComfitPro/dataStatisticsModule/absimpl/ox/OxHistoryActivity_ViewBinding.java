/*
 * Binds OxHistoryActivity's date text, select-data layout, empty mask and three statistic text
 * views by resource id, and clears those fields again in unbind.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.ox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class OxHistoryActivity_ViewBinding implements Unbinder {
  private OxHistoryActivity target;

  @UiThread
  public OxHistoryActivity_ViewBinding(OxHistoryActivity target) {
    // Uses the window's decor view as the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OxHistoryActivity_ViewBinding(OxHistoryActivity target, View source) {
    this.target = target;

    // Each required lookup throws when its id is absent; the string names the field in the error
    // message.
    target.curDateTxtView = Utils.findRequiredViewAsType(source, R.id.hr_cur_date_txtView, "field 'curDateTxtView'", TextView.class);
    target.selectDataView = Utils.findRequiredView(source, R.id.sleep_select_data_layout, "field 'selectDataView'");
    target.emptyMaskView = Utils.findRequiredViewAsType(source, R.id.not_data_tv, "field 'emptyMaskView'", TextView.class);
    // Array order is max, min, average, and the statistic text indices 0 to 2 follow that order.
    target.arrHrTv = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.hr_count_max_value_txtView, "field 'arrHrTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.hr_count_min_value_txtView, "field 'arrHrTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.hr_count_avg_value_txtView, "field 'arrHrTv'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    OxHistoryActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curDateTxtView = null;
    target.selectDataView = null;
    target.emptyMaskView = null;
    target.arrHrTv = null;
  }
}
