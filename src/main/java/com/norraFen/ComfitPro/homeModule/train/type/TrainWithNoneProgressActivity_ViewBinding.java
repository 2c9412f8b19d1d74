/*
 * Binds the views of the untargeted training screen to a TrainWithNoneProgressActivity and
 * forwards map view clicks to its onClick. It binds no progress bar or target text views, and
 * splits the stats into a defaultView container and a ridingView container. A lookup throws an
 * IllegalStateException that names the field when an id is missing. unbind nulls every field it
 * set, detaches the listener and then refuses any later call.
 */
package com.norraFen.ComfitPro.homeModule.train.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class TrainWithNoneProgressActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is set to null by the first unbind.
   */
  private TrainWithNoneProgressActivity target;

  private View trainMapView;

  @UiThread
  public TrainWithNoneProgressActivity_ViewBinding(
      TrainWithNoneProgressActivity target) {
    // Looks ids up under the decor view, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainWithNoneProgressActivity_ViewBinding(
      final TrainWithNoneProgressActivity target, View source) {
    this.target = target;

    target.stepValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_step_tc, "field 'stepValueTxtView'", TextView.class);
    target.distanceValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_distance_tv, "field 'distanceValueTxtView'", TextView.class);
    target.calorieValueTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_kcal_tv, "field 'calorieValueTxtView'", TextView.class);
    // spaceTxtView is read from train_sport_pace_tc here, while the other three screens use
    // train_sport_space_tv.
    target.spaceTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_pace_tc, "field 'spaceTxtView'", TextView.class);
    // The two layout containers are taken as plain Views, so their concrete types are not checked.
    target.defaultView = Utils.findRequiredView(source,
        R.id.sport_train_none_default_view, "field 'defaultView'");
    target.ridingView = Utils.findRequiredView(source,
        R.id.sport_train_none_riding_view, "field 'ridingView'");

    target.tvTimeCounter = Utils.findRequiredViewAsType(source,
        R.id.train_time_counter_tv, "field 'tvTimeCounter'", TextView.class);
    target.tvHrValue = Utils.findRequiredViewAsType(source,
            R.id.train_progress_with_hr_tv, "field 'tvHrValue'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source,
        R.id.train_sport_distance_unit_tv, "field 'tvDistanceUnit'", TextView.class);

    target.altitudeTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_altitude_tc, "field 'altitudeTxtView'", TextView.class);
    target.ridingSpeedTxtView = Utils.findRequiredViewAsType(source,
        R.id.train_sport_riding_pace_tc, "field 'ridingSpeedTxtView'", TextView.class);

    // The heart-rate layout and its line use the ids reserved for this screen.
    target.viewHrLayout =Utils.findRequiredView(source,
            R.id.trans_sport_none_hr_layout,"field 'viewHrLayout'");
    target.viewHrLine =Utils.findRequiredView(source,
            R.id.trans_sport_none_hr_line,"field 'viewHrLine'");

    View view;
    view = Utils.findRequiredView(source, R.id.train_map_view, "method 'onClick'");
    trainMapView = view;
    // Clicks are ignored until the main thread re-enables them, so a double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The three GPS level views are stored in id order at indices 0, 1 and 2.
    target.arrGpsLevel = Utils.arrayOf(Utils.findRequiredView(source, R.id.gps_level_1, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_2, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_3, "field 'arrGpsLevel'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainWithNoneProgressActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepValueTxtView = null;
    target.distanceValueTxtView = null;
    target.calorieValueTxtView = null;
    target.spaceTxtView = null;
    target.defaultView = null;
    target.ridingView = null;
    target.tvTimeCounter = null;
    target.tvHrValue = null;
    target.tvDistanceUnit = null;
    target.altitudeTxtView = null;
    target.ridingSpeedTxtView = null;
    target.viewHrLayout = null;
    target.viewHrLine = null;

    target.arrGpsLevel = null;

    // Detaches the listener that captured target, so the map view no longer reaches the activity.
    trainMapView.setOnClickListener(null);
    trainMapView = null;
  }
}
