/*
 * Binds OxDetectionActivity's annotated fields and click handler: the constructor looks up each
 * required view by id and assigns it straight into the activity's package-private fields, and
 * unbind reverses that once.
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

public class OxDetectionActivity_ViewBinding implements Unbinder {
  private OxDetectionActivity target;

  private View startDetectionBtn;

  @UiThread
  public OxDetectionActivity_ViewBinding(OxDetectionActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OxDetectionActivity_ViewBinding(final OxDetectionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type; the quoted string names the
    // field in that error.
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.measure_hr_btn, "field 'startBtn'", Button.class);
    target.loadView = Utils.findRequiredView(source, R.id.measure_load_view, "field 'loadView'");
    target.tvRealHr = Utils.findRequiredViewAsType(source, R.id.hr_detection_heart_value_txtView, "field 'tvRealHr'", TextView.class);
    target.tvMaxHr = Utils.findRequiredViewAsType(source, R.id.hr_detection_max_value_txtView, "field 'tvMaxHr'", TextView.class);
    target.tvMinHr = Utils.findRequiredViewAsType(source, R.id.hr_detection_min_value_txtView, "field 'tvMinHr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hr_detection_start_btn, "method 'click'");
    // Kept so unbind can detach the listener.
    startDetectionBtn = view;
    // Debouncing drops rapid repeat taps before they reach click().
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
    OxDetectionActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBtn = null;
    target.loadView = null;
    target.tvRealHr = null;
    target.tvMaxHr = null;
    target.tvMinHr = null;

    startDetectionBtn.setOnClickListener(null);
    startDetectionBtn = null;
  }
}
