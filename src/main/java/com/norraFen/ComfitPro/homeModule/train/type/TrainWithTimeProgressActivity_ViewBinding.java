/*
 * Binds the views of the timed training screen to a TrainWithTimeProgressActivity and forwards map
 * view clicks to its onClick. Unlike the distance and calorie bindings, it reads tvSportTarget
 * from sport_target_type_value_tv and takes the altitude, riding-speed, heart-rate and container
 * views from time-specific ids. Each lookup throws an IllegalStateException that names the field
 * if its id cannot be found as the required type. unbind may run once: it nulls each bound field,
 * removes the listener and clears target.
 */
package com.norraFen.ComfitPro.homeModule.train.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class TrainWithTimeProgressActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Null after unbind, which marks the binding as spent.
   */
  private TrainWithTimeProgressActivity target;

  private View trainMapView;

  @UiThread
  public TrainWithTimeProgressActivity_ViewBinding(
      TrainWithTimeProgressActivity target) {
    // Delegates to the two-argument constructor with the window's decor view, so every id below is
    // searched within the inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainWithTimeProgressActivity_ViewBinding(
      final TrainWithTimeProgressActivity target, View source) {
    this.target = target;

    target.stepValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_step_tc, "field 'stepValueTxtView'", TextView.class);
    target.distanceValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_distance_tv, "field 'distanceValueTxtView'", TextView.class);
    target.calorieValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_kcal_tv, "field 'calorieValueTxtView'", TextView.class);
    target.spaceTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_space_tv, "field 'spaceTxtView'", TextView.class);
    target.tvTimeCounter = Utils.findRequiredViewAsType(source,
        R.id.train_time_counter_tv, "field 'tvTimeCounter'", TextView.class);
    target.pbTrainProgress = Utils.findRequiredViewAsType(source, R.id.train_progress_view,
        "field 'pbTrainProgress'", ProgressBar.class);
    // The target value text comes from sport_target_type_value_tv, not the sport_target_value_tv
    // id used by the distance and calorie screens.
    target.tvSportTarget = Utils.findRequiredViewAsType(source,
        R.id.sport_target_type_value_tv, "field 'tvSportTarget'", TextView.class);
    target.tvSportTargetType = Utils.findRequiredViewAsType(source,
        R.id.sport_target_type_tv, "field 'tvSportTargetType'", TextView.class);
    target.tvSportType = Utils.findRequiredViewAsType(source,
        R.id.sport_type_tv, "field 'tvSportType'", TextView.class);

    target.tvHrValue = Utils.findRequiredViewAsType(source,R.id.train_progress_with_hr_tv,"field 'tvHrValue'",TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source,R.id.train_sport_distance_unit_tv, "field 'tvDistanceUnit'", TextView.class);
    target.viewHrLayout = Utils.findRequiredView(source,R.id.trans_sport_time_hr_layout,"field 'viewHrLayout'");
    target.viewHrLine = Utils.findRequiredView(source,R.id.trans_sport_time_hr_line,"field 'viewHrLine'");

    // Altitude and riding speed use time-specific ids rather than the shared
    // train_sport_altitude_tc and train_sport_riding_pace_tc.
    target.altitudeTxtView = Utils.findRequiredViewAsType(source,R.id.train_sport_time_altitude_tc, "field 'altitudeTxtView'", TextView.class);
    target.ridingSpeedTxtView = Utils.findRequiredViewAsType(source,R.id.train_sport_time_riding_pace_tc, "field 'ridingSpeedTxtView'", TextView.class);

    // Both containers are bound as plain Views, without a cast to a specific type.
    target.defaultView = Utils.findRequiredView(source,R.id.sport_train_time_default_view,"field 'defaultView'");
    target.ridingView = Utils.findRequiredView(source,R.id.sport_train_time_riding_view,"field 'ridingView'");

    View view;
    view = Utils.findRequiredView(source, R.id.train_map_view, "method 'onClick'");
    trainMapView = view;
    // The debouncing listener ignores clicks until the main thread runs its re-enable step, so
    // rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Indices 0, 1 and 2 hold gps_level_1, gps_level_2 and gps_level_3 in that order.
    target.arrGpsLevel = Utils.arrayOf(Utils.findRequiredView(source, R.id.gps_level_1, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_2, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_3, "field 'arrGpsLevel'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainWithTimeProgressActivity target = this.target;
    // Guards against a second unbind, which would otherwise try to clear fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the activity here; the field resets below use the local copy.
    this.target = null;

    target.stepValueTxtView = null;
    target.distanceValueTxtView = null;
    target.calorieValueTxtView = null;
    target.spaceTxtView = null;
    target.tvTimeCounter = null;
    target.pbTrainProgress = null;
    target.tvSportTarget = null;
    target.tvSportTargetType = null;
    target.tvSportType = null;

    target.tvHrValue = null;
    target.tvDistanceUnit = null;
    target.viewHrLayout = null;
    target.viewHrLine = null;

    target.altitudeTxtView = null;
    target.ridingSpeedTxtView = null;
    target.defaultView = null;
    target.ridingView = null;

    target.arrGpsLevel = null;

    // Removes the listener, which holds target, so the map view stops referring to the activity.
    trainMapView.setOnClickListener(null);
    trainMapView = null;
  }
}
