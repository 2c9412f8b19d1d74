/*
 * Binds the views of the calorie training screen to a TrainWithKcalProgressActivity and routes map
 * view clicks to its onClick. It uses the same shared text view and progress bar ids as the other
 * screens, but takes the heart-rate row and the four option containers from kcal-specific ids.
 * Each lookup throws an IllegalStateException that names the field when its id cannot be found as
 * the required type. unbind reverses the binding once: it nulls each assigned field, removes the
 * click listener and forgets the activity.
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

public class TrainWithKcalProgressActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is null once unbind has run.
   */
  private TrainWithKcalProgressActivity target;

  /**
   * Kept so unbind can detach the listener; nothing else reads it.
   */
  private View trainMapView;

  @UiThread
  public TrainWithKcalProgressActivity_ViewBinding(
      TrainWithKcalProgressActivity target) {
    // Binding against the decor view means the content layout must already be set, or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainWithKcalProgressActivity_ViewBinding(
      final TrainWithKcalProgressActivity target, View source) {
    this.target = target;

    target.tvTimeCounter = Utils.findRequiredViewAsType(source,
        R.id.train_time_counter_tv, "field 'tvTimeCounter'", TextView.class);
    target.pbTrainProgress = Utils.findRequiredViewAsType(source, R.id.train_progress_view,
        "field 'pbTrainProgress'", ProgressBar.class);
    target.tvSportTarget = Utils.findRequiredViewAsType(source,
        R.id.sport_target_value_tv, "field 'tvSportTarget'", TextView.class);
    target.tvSportTargetType = Utils.findRequiredViewAsType(source,
        R.id.sport_target_type_tv, "field 'tvSportTargetType'", TextView.class);
    target.tvSportType = Utils.findRequiredViewAsType(source,
        R.id.sport_type_tv, "field 'tvSportType'", TextView.class);
    target.tvHrValue = Utils.findRequiredViewAsType(source, R.id.train_progress_with_hr_tv,
            "field 'tvHrValue'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source,
        R.id.train_sport_distance_unit_tv, "field 'tvDistanceUnit'", TextView.class);
    // The heart-rate layout and its divider come from kcal-specific ids, not the shared ones used
    // for tvHrValue.
    target.viewHrLayout = Utils.findRequiredView(source,R.id.trans_sport_kcal_hr_layout,"field 'viewHrLayout'");
    target.viewHrLine = Utils.findRequiredView(source,R.id.trans_sport_kcal_hr_line,"field 'viewHrLine'");

    target.stepValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_step_tc, "field 'stepValueTxtView'", TextView.class);
    target.distanceValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_distance_tv, "field 'distanceValueTxtView'", TextView.class);
    target.calorieValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_kcal_tv, "field 'calorieValueTxtView'", TextView.class);
    target.spaceTxtView = Utils.findRequiredViewAsType(source, R.id.train_sport_space_tv,
        "field 'spaceTxtView'", TextView.class);

    target.altitudeTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_altitude_tc, "field 'altitudeTxtView'", TextView.class);
    target.ridingSpeedTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_riding_pace_tc, "field 'ridingSpeedTxtView'", TextView.class);

    // Each of the four containers is a plain View with no cast, so any view type at these ids is
    // accepted.
    target.speedView = Utils.findRequiredView(source,R.id.train_sport_kcal_speed_view,"field 'speedView'");
    target.ridingView = Utils.findRequiredView(source,R.id.train_sport_kcal_riding_view,"field 'ridingView'");
    target.altitudeView = Utils.findRequiredView(source,R.id.train_sport_kcal_altitude_view,"field 'altitudeView'");
    target.stepView = Utils.findRequiredView(source,R.id.train_sport_kcal_step_view,"field 'stepView'");

    View view;
    view = Utils.findRequiredView(source, R.id.train_map_view, "method 'onClick'");
    trainMapView = view;
    // A click that arrives before the main thread re-enables clicks is ignored, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // gps_level_1 to gps_level_3 fill indices 0 to 2 in that order.
    target.arrGpsLevel = Utils.arrayOf(Utils.findRequiredView(source, R.id.gps_level_1, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_2, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_3, "field 'arrGpsLevel'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainWithKcalProgressActivity target = this.target;
    // A repeated unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored reference first means that, after this line, only the local copy reaches
    // the activity.
    this.target = null;

    target.tvTimeCounter = null;
    target.pbTrainProgress = null;
    target.tvSportTarget = null;
    target.tvSportTargetType = null;
    target.tvSportType = null;
    target.tvHrValue = null;
    target.tvDistanceUnit = null;
    target.viewHrLayout = null;
    target.viewHrLine = null;

    target.stepValueTxtView = null;
    target.distanceValueTxtView = null;
    target.calorieValueTxtView = null;
    target.spaceTxtView = null;

    target.altitudeTxtView = null;
    target.ridingSpeedTxtView = null;
    target.speedView = null;
    target.ridingView = null;
    target.altitudeView = null;
    target.stepView = null;

    target.arrGpsLevel = null;

    // Clearing the listener breaks the link from the map view back to the activity through the
    // captured target.
    trainMapView.setOnClickListener(null);
    trainMapView = null;
  }
}
