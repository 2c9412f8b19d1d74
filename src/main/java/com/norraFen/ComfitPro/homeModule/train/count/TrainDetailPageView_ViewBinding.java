/*
 * Connects the nine ButterKnife-annotated fields of TrainDetailPageView to their views, and clears
 * them again in unbind. The page binds against its inflated rootView, which goes through the
 * two-argument constructor and looks up each id inside source. A missing id makes the lookup fail
 * with a message naming the field.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class TrainDetailPageView_ViewBinding implements Unbinder {
  private TrainDetailPageView target;

  @UiThread
  public TrainDetailPageView_ViewBinding(TrainDetailPageView target) {
    // Uses the target itself as the search root, for when the annotated views are its own
    // descendants.
    this(target, target);
  }

  @UiThread
  public TrainDetailPageView_ViewBinding(TrainDetailPageView target, View source) {
    this.target = target;

    target.frequencyView = Utils.findRequiredView(source, R.id.train_detail_frequency_view, "field 'frequencyView'");
    target.stepView = Utils.findRequiredView(source, R.id.train_detail_step_view, "field 'stepView'");
    target.maxSpeedView = Utils.findRequiredView(source, R.id.train_detail_altitude_max_speed_view, "field 'maxSpeedView'");
    target.strideView = Utils.findRequiredView(source, R.id.train_detail_stride_view, "field 'strideView'");
    target.altitudeUpView = Utils.findRequiredView(source, R.id.train_detail_altitude_up_view, "field 'altitudeUpView'");
    target.altitudeDownView = Utils.findRequiredView(source, R.id.train_detail_altitude_down_view, "field 'altitudeDownView'");
    // The AsType lookups also cast the found view to TextView, failing if it has another type.
    target.maxSpeedTxtView = Utils.findRequiredViewAsType(source, R.id.train_detail_altitude_max_speed_txtView, "field 'maxSpeedTxtView'", TextView.class);
    target.altitudeUpTxtView = Utils.findRequiredViewAsType(source, R.id.train_detail_altitude_up_txtView, "field 'altitudeUpTxtView'", TextView.class);
    target.altitudeDownTxtView = Utils.findRequiredViewAsType(source, R.id.train_detail_altitude_down_txtView, "field 'altitudeDownTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainDetailPageView target = this.target;
    // unbind clears target first, so a second call finds it null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frequencyView = null;
    target.stepView = null;
    target.maxSpeedView = null;
    target.strideView = null;
    target.altitudeUpView = null;
    target.altitudeDownView = null;
    target.maxSpeedTxtView = null;
    target.altitudeUpTxtView = null;
    target.altitudeDownTxtView = null;
  }
}
