/*
 * Looks up each view of one RealStepAdapter.Holder row by id inside the row's root view and stores
 * it in the matching holder field. unbind later sets those fields back to null.
 * findRequiredViewAsType fails when an id is missing or the view has the wrong type, and its
 * message names the quoted field. The binding keeps its holder only until unbind.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class RealStepAdapter$Holder_ViewBinding implements Unbinder {
  private RealStepAdapter.Holder target;

  @UiThread
  public RealStepAdapter$Holder_ViewBinding(RealStepAdapter.Holder target, View source) {
    this.target = target;

    target.tvHourTime = Utils.findRequiredViewAsType(source, R.id.item_realstep_hourtime_tv, "field 'tvHourTime'", TextView.class);
    target.tvRealStep = Utils.findRequiredViewAsType(source, R.id.item_realstep_step_tv, "field 'tvRealStep'", TextView.class);
    target.tvRealTime = Utils.findRequiredViewAsType(source, R.id.item_realstep_time_tv, "field 'tvRealTime'", TextView.class);
    target.tvRealDistance = Utils.findRequiredViewAsType(source, R.id.item_realstep_distance_tv, "field 'tvRealDistance'", TextView.class);
    target.tvRealCalorie = Utils.findRequiredViewAsType(source, R.id.item_realstep_calorie_tv, "field 'tvRealCalorie'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.item_step_distance_unit_tv, "field 'tvUnit'", TextView.class);
    target.lineBottom = Utils.findRequiredView(source, R.id.bottom_line, "field 'lineBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RealStepAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    // target is nulled before the fields are cleared, so later calls see the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHourTime = null;
    target.tvRealStep = null;
    target.tvRealTime = null;
    target.tvRealDistance = null;
    target.tvRealCalorie = null;
    target.tvUnit = null;
    target.lineBottom = null;
  }
}
