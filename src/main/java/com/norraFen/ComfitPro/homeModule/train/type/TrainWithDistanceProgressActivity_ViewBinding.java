/*
 * Puts the views of the distance training screen into a TrainWithDistanceProgressActivity's fields
 * and sends clicks on the map view to its onClick. The constructor finds each id under one root
 * view. If an id is absent or has the wrong type, it throws an IllegalStateException that names
 * the field, so the layout must be inflated before binding. unbind must follow one successful
 * construction. It nulls every field, detaches the click listener and drops the stored target, so
 * the binding no longer holds the activity or its views.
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

/**
 * 距离 界面
 */
public class TrainWithDistanceProgressActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. It becomes null in unbind, which is how a second unbind is
   * detected.
   */
  private TrainWithDistanceProgressActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View trainMapView;

  @UiThread
  public TrainWithDistanceProgressActivity_ViewBinding(
      TrainWithDistanceProgressActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity window,
    // and setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainWithDistanceProgressActivity_ViewBinding(
      final TrainWithDistanceProgressActivity target, View source) {
    this.target = target;

    target.stepValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_step_tc, "field 'stepValueTxtView'", TextView.class);
    target.distanceValueTxtView = Utils.findRequiredViewAsType(
        source, R.id.train_sport_distance_tv, "field 'distanceValueTxtView'",
        TextView.class);
    target.calorieValueTxtView = Utils.findRequiredViewAsType(
        source, R.id.train_sport_kcal_tv, "field 'calorieValueTxtView'",
        TextView.class);
    target.spaceTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_space_tv, "field 'spaceTxtView'", TextView.class);
    target.tvHrValue = Utils.findRequiredViewAsType(source, R.id.train_progress_with_hr_tv,
        "field 'tvHrValue'", TextView.class);
    target.tvTimeCounter = Utils.findRequiredViewAsType(source,
        R.id.train_time_counter_tv, "field 'tvTimeCounter'", TextView.class);
    target.pbTrainProgress = Utils.findRequiredViewAsType(source,
        R.id.train_progress_view, "field 'pbTrainProgress'", ProgressBar.class);
    target.tvSportTarget = Utils.findRequiredViewAsType(source,
        R.id.sport_target_value_tv, "field 'tvSportTarget'", TextView.class);
    target.tvSportTargetType = Utils.findRequiredViewAsType(source,
        R.id.sport_target_type_tv, "field 'tvSportTargetType'", TextView.class);
    target.tvSportType = Utils.findRequiredViewAsType(source,
        R.id.sport_type_tv, "field 'tvSportType'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source,
            R.id.train_sport_distance_unit_tv, "field 'tvDistanceUnit'", TextView.class);
    target.viewHrLayout = Utils.findRequiredView(source,R.id.trans_sport_distance_hr_layout,"field 'viewHrLayout'");
    target.viewHrLine = Utils.findRequiredView(source,R.id.trans_sport_distance_hr_line,"field 'viewHrLine'");

    target.altitudeTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_altitude_tc, "field 'altitudeTxtView'", TextView.class);
    target.ridingSpeedTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_riding_pace_tc, "field 'ridingSpeedTxtView'", TextView.class);

    // These four containers use the distance layout's own ids, while the text views above use the
    // ids shared by all four screens.
    target.speedView = Utils.findRequiredView(source,R.id.train_sport_distance_speed_view,"field 'speedView'");
    target.ridingView = Utils.findRequiredView(source,R.id.train_sport_distance_riding_view,"field 'ridingView'");
    target.altitudeView = Utils.findRequiredView(source,R.id.train_sport_distance_altitude_view,"field 'altitudeView'");
    target.stepView = Utils.findRequiredView(source,R.id.train_sport_distance_step_view,"field 'stepView'");

    View view;
    view = Utils.findRequiredView(source, R.id.train_map_view, "method 'onClick'");
    trainMapView = view;
    // ButterKnife's debouncing listener ignores clicks until the main thread runs its queued
    // re-enable step, so a quick double tap on the map view calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Array order follows the ids: gps_level_1 at index 0, gps_level_2 at 1 and gps_level_3 at 2.
    target.arrGpsLevel = Utils.arrayOf(Utils.findRequiredView(source, R.id.gps_level_1, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_2, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_3, "field 'arrGpsLevel'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainWithDistanceProgressActivity target = this.target;
    // On a second call the stored target is already null, so unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding stops holding the activity; the local copy is
    // used for the rest of the method.
    this.target = null;

    target.stepValueTxtView = null;
    target.distanceValueTxtView = null;
    target.calorieValueTxtView = null;
    target.spaceTxtView = null;
    target.tvHrValue = null;
    target.tvTimeCounter = null;
    target.pbTrainProgress = null;
    target.tvSportTarget = null;
    target.tvSportTargetType = null;
    target.tvSportType = null;
    target.tvDistanceUnit = null;
    target.viewHrLayout = null;
    target.viewHrLine = null;

    target.altitudeTxtView = null;
    target.ridingSpeedTxtView = null;
    target.speedView = null;
    target.ridingView = null;
    target.altitudeView = null;
    target.stepView = null;

    target.arrGpsLevel = null;

    // Removing the listener releases the anonymous listener that captured target.
    trainMapView.setOnClickListener(null);
    trainMapView = null;
  }
}
