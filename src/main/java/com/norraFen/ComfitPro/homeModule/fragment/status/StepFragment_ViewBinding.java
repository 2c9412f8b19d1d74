/*
 * Connects a StepFragment to its inflated layout by looking up its eight view fields and giving
 * four summary tiles a click listener that forwards to the fragment's click method. The four tile
 * views are kept so unbind can detach their listeners. unbind clears the fragment's view fields,
 * which makes the fragment's null checks skip later redraws, and a second call throws.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.viewModule.CircleProgressWithStepSleepView;

public class StepFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then also marks the binding as already cleared.
   */
  private StepFragment target;

  /**
   * Held only so unbind can remove the click listener from this tile.
   */
  private View view2131231366;

  private View view2131231367;

  private View view2131231365;

  private View view2131231364;

  @UiThread
  public StepFragment_ViewBinding(final StepFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // another type; the quoted text names the field in that error.
    target.circleCountDownProgressView = Utils.findRequiredViewAsType(source, R.id.status_step_circle_view, "field 'circleCountDownProgressView'", CircleProgressWithStepSleepView.class);
    target.tvTotalStep = Utils.findRequiredViewAsType(source, R.id.status_sport_total_step_tv, "field 'tvTotalStep'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.status_sport_total_time_tv, "field 'tvTotalTime'", TextView.class);
    target.tvTotalCalorie = Utils.findRequiredViewAsType(source, R.id.status_sport_total_calorie_tv, "field 'tvTotalCalorie'", TextView.class);
    target.tvDistanceKm = Utils.findRequiredViewAsType(source, R.id.status_sport_total_distanceKM_tv, "field 'tvDistanceKm'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.status_sport_target_tv, "field 'tvTarget'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.status_step_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.status_step_total_distance_unit_tv, "field 'tvTotalDistanceUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.statu_step_step_item_layout, "method 'click'");
    view2131231366 = view;
    // ButterKnife's debouncing listener drops a repeat click that comes in right after one already
    // accepted, so a quick double tap opens the history screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.statu_step_time_item_layout, "method 'click'");
    view2131231367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.statu_step_kcal_item_layout, "method 'click'");
    view2131231365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.statu_step_distance_item_layout, "method 'click'");
    view2131231364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepFragment target = this.target;
    // Guards against unbinding twice, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the fragment callbacks' view checks return early instead of
    // touching views that are gone.
    target.circleCountDownProgressView = null;
    target.tvTotalStep = null;
    target.tvTotalTime = null;
    target.tvTotalCalorie = null;
    target.tvDistanceKm = null;
    target.tvTarget = null;
    target.recyclerView = null;
    target.tvTotalDistanceUnit = null;

    // Removing each listener drops the views' reference to the fragment, so the fragment is not
    // kept reachable through the layout.
    view2131231366.setOnClickListener(null);
    view2131231366 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
    view2131231365.setOnClickListener(null);
    view2131231365 = null;
    view2131231364.setOnClickListener(null);
    view2131231364 = null;
  }
}
