/*
 * Connects the step history screen's layout to StepHistotyActivity with ButterKnife. The
 * constructor looks up each required view by id and stores single views and ordered arrays of text
 * views into the activity's fields. It also attaches debounced click listeners that send taps on
 * the four metric tiles to the activity's click method. It keeps its own references to those tiles
 * so unbind can detach the listeners later. unbind may run only once, and afterwards the
 * activity's bound fields are null.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class StepHistotyActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private StepHistotyActivity target;

  /**
   * Step tile, kept only so unbind can remove its click listener; the next three fields do the
   * same for the time, calorie and distance tiles.
   */
  private View view2131231346;

  private View view2131231353;

  private View view2131231342;

  private View view2131231341;

  @UiThread
  public StepHistotyActivity_ViewBinding(StepHistotyActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepHistotyActivity_ViewBinding(final StepHistotyActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing under source, so a layout lacking any of
    // these views fails here at bind time rather than later through a null field.
    target.tvDataTypeUnit = Utils.findRequiredViewAsType(source, R.id.sports_cur_value_unit_txtView, "field 'tvDataTypeUnit'", TextView.class);
    target.tvDataForMinute = Utils.findRequiredViewAsType(source, R.id.sports_cur_value2_txtView, "field 'tvDataForMinute'", TextView.class);
    target.tvDataForMinuteUnit = Utils.findRequiredViewAsType(source, R.id.sports_cur_value2_unit_txtView, "field 'tvDataForMinuteUnit'", TextView.class);
    target.llBottom = Utils.findRequiredView(source, R.id.sport_history_bottom_total_layout, "field 'llBottom'");
    // The same tile ids are looked up again for arrSelectViews at the end, so the view that is
    // tapped and the view that is selected are one object.
    view = Utils.findRequiredView(source, R.id.sports_step_view, "method 'click'");
    view2131231346 = view;
    // The debouncing listener drops a click that follows too closely on another, so a quick double
    // tap reaches click once; all four tiles share one click method, which must tell them apart by
    // clickedView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sports_time_view, "method 'click'");
    view2131231353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sports_kcal_view, "method 'click'");
    view2131231342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sports_distance_view, "method 'click'");
    view2131231341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Order matters: 0 step, 1 hour, 2 minute, 3 calorie, 4 distance value, 5 distance unit, so
    // time takes two slots and code filling this array must use the same indexes.
    target.arrAvgTv = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sports_step_value_txtView, "field 'arrAvgTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_time_hour_value_txtView, "field 'arrAvgTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_time_minute_value_txtView, "field 'arrAvgTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_calorie_value_txtView, "field 'arrAvgTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_distance_value_txtView, "field 'arrAvgTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_distance_unit_txtView, "field 'arrAvgTv'", TextView.class)
    );
    // Totals follow the same six-slot order as arrAvgTv.
    target.arrTotalTv = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sport_count_total_step_tv, "field 'arrTotalTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sport_count_total_hour_tv, "field 'arrTotalTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sport_count_total_minute_tv, "field 'arrTotalTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sport_count_total_kcal_tv, "field 'arrTotalTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sport_count_total_diatance_tv, "field 'arrTotalTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sport_count_total_diatance_unit_tv, "field 'arrTotalTv'", TextView.class)
    );
    // One title per metric, four in all, in tile order step, time, calorie, distance.
    target.arrTitleTv = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sports_step_tips_txtView, "field 'arrTitleTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_time_tips_txtView, "field 'arrTitleTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_calorie_tips_txtView, "field 'arrTitleTv'", TextView.class)
        , Utils.findRequiredViewAsType(source, R.id.sports_distance_tips_txtView, "field 'arrTitleTv'", TextView.class)
    );
    // Same four tiles in the same order as arrTitleTv, so index i in both arrays refers to one
    // metric.
    target.arrSelectViews = Utils.arrayOf(Utils.findRequiredView(source, R.id.sports_step_view, "field 'arrSelectViews'"), Utils.findRequiredView(source, R.id.sports_time_view, "field 'arrSelectViews'"), Utils.findRequiredView(source, R.id.sports_kcal_view, "field 'arrSelectViews'"), Utils.findRequiredView(source, R.id.sports_distance_view, "field 'arrSelectViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    StepHistotyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call hits the exception above instead of touching the fields
    // again.
    this.target = null;

    target.tvDataTypeUnit = null;
    target.tvDataForMinute = null;
    target.tvDataForMinuteUnit = null;
    target.llBottom = null;
    target.arrAvgTv = null;
    target.arrTotalTv = null;
    target.arrTitleTv = null;
    target.arrSelectViews = null;

    // Removing each listener drops the tile's reference to the anonymous listener, which holds the
    // activity as target.
    view2131231346.setOnClickListener(null);
    view2131231346 = null;
    view2131231353.setOnClickListener(null);
    view2131231353 = null;
    view2131231342.setOnClickListener(null);
    view2131231342 = null;
    view2131231341.setOnClickListener(null);
    view2131231341 = null;
  }
}
