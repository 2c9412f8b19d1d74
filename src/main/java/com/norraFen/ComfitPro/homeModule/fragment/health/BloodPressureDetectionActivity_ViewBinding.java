/*
 * Wires the activity's views and its click listener. The constructor looks up each required view
 * in the source tree, stores it in the activity's bound fields and gives the start button a
 * debounced listener that forwards to click. unbind clears those fields and detaches the listener;
 * it works once, and a second call throws IllegalStateException.
 */
package com.norraFen.ComfitPro.homeModule.fragment.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class BloodPressureDetectionActivity_ViewBinding implements Unbinder {
  private BloodPressureDetectionActivity target;

  private View startBtnView;

  @UiThread
  public BloodPressureDetectionActivity_ViewBinding(BloodPressureDetectionActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BloodPressureDetectionActivity_ViewBinding(final BloodPressureDetectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.measure_blood_btn, "field 'startBtn'", Button.class);
    target.tvBP = Utils.findRequiredViewAsType(source, R.id.bp_detection_bp_value_txtView, "field 'tvBP'", TextView.class);
    target.loadView = Utils.findRequiredView(source, R.id.measure_load_view, "field 'loadView'");
    view = Utils.findRequiredView(source, R.id.bp_detection_start_btn, "method 'click'");
    // The start button view is kept so unbind can remove its listener later.
    startBtnView = view;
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
    BloodPressureDetectionActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBtn = null;
    target.tvBP = null;
    target.loadView = null;

    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
