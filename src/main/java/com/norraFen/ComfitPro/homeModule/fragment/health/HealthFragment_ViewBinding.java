/*
 * Wires the health screen's views into a HealthFragment. The constructor looks up each required
 * view under the given root and stores it in the fragment's fields. It also attaches click
 * listeners to seven views, and all of them forward to the fragment's single click(View) method,
 * which has to tell them apart by the clicked view. Those seven views are also kept in this
 * object's own fields so unbind() can detach them later. unbind() is meant to follow the
 * constructor once: it clears the fragment's fields and listeners, and a second call throws.
 */
package com.norraFen.ComfitPro.homeModule.fragment.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.viewModule.chartLineView.YCChartLineView;

import ixnebex.runchinaup.widget.TitleBar;

public class HealthFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() reads null here as proof that it already
   * ran.
   */
  private HealthFragment target;

  /**
   * Each of these fields keeps one view that got a click listener, so unbind() can still reach it
   * after the fragment's own fields are nulled. The assignments in the constructor show which
   * layout id each one holds.
   */
  private View view2131230981;

  private View view2131230965;

  private View view2131230988;

  private View view2131230790;

  private View view2131230819;

  private View view2131231160;

  private View view2131230984;

  /**
   * Every lookup is required. If source lacks an id, or the view is not of the requested class,
   * ButterKnife throws an IllegalStateException whose message includes the quoted description,
   * such as "field 'titleBar'". A layout missing any of these ids therefore fails here, not later
   * with a NullPointerException.
   */
  @UiThread
  public HealthFragment_ViewBinding(HealthFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvRealHr = Utils.findRequiredViewAsType(source, R.id.health_real_hr_tv, "field 'tvRealHr'", TextView.class);
    target.tvRealBlood = Utils.findRequiredViewAsType(source, R.id.health_real_blood_tv, "field 'tvRealBlood'", TextView.class);
    target.tvRealOx = Utils.findRequiredViewAsType(source, R.id.health_real_ox_tv, "field 'tvRealOx'", TextView.class);
    target.tvOneKeyMeasure = Utils.findRequiredViewAsType(source, R.id.onekey_start_detection_tv, "field 'tvOneKeyMeasure'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.health_onekey_measure_pbar, "field 'progressBar'", QMUILoadingView.class);
    target.hrChartLineView = Utils.findRequiredViewAsType(source, R.id.health_fragment_hr_chartView, "field 'hrChartLineView'", YCChartLineView.class);
    target.tvHrEmpty = Utils.findRequiredViewAsType(source, R.id.health_fragment_hr_empty_tv, "field 'tvHrEmpty'", TextView.class);
    // The layout fields use findRequiredView without a type, so any view class at that id
    // satisfies them and they are held only as View.
    target.layoutLastHr = Utils.findRequiredView(source, R.id.health_fragment_last_hr_layout, "field 'layoutLastHr'");
    target.tvLastHrTime = Utils.findRequiredViewAsType(source, R.id.health_fragment_last_hr_time_tv, "field 'tvLastHrTime'", TextView.class);
    target.tvLastHrValue = Utils.findRequiredViewAsType(source, R.id.health_fragment_last_hr_value_tv, "field 'tvLastHrValue'", TextView.class);
    target.bloodChartLineView = Utils.findRequiredViewAsType(source, R.id.health_fragment_blood_chartView, "field 'bloodChartLineView'", YCChartLineView.class);
    target.tvBloodEmpty = Utils.findRequiredViewAsType(source, R.id.health_fragment_blood_empty_tv, "field 'tvBloodEmpty'", TextView.class);
    target.layoutLastBlood = Utils.findRequiredView(source, R.id.health_fragment_last_blood_layout, "field 'layoutLastBlood'");
    target.tvLastBloodTime = Utils.findRequiredViewAsType(source, R.id.health_fragment_last_blood_time_tv, "field 'tvLastBloodTime'", TextView.class);
    target.tvLastBloodValue = Utils.findRequiredViewAsType(source, R.id.health_fragment_last_blood_value_tv, "field 'tvLastBloodValue'", TextView.class);
    target.oxChartLineView = Utils.findRequiredViewAsType(source, R.id.health_fragment_ox_chartView, "field 'oxChartLineView'", YCChartLineView.class);
    target.tvOxEmpty = Utils.findRequiredViewAsType(source, R.id.health_fragment_ox_empty_tv, "field 'tvOxEmpty'", TextView.class);
    target.layoutLastOx = Utils.findRequiredView(source, R.id.health_fragment_last_ox_layout, "field 'layoutLastOx'");
    target.tvLastOxTime = Utils.findRequiredViewAsType(source, R.id.health_fragment_last_ox_time_tv, "field 'tvLastOxTime'", TextView.class);
    target.tvLastOxValue = Utils.findRequiredViewAsType(source, R.id.health_fragment_last_ox_value_tv, "field 'tvLastOxValue'", TextView.class);
    target.viewOneKeyMeasureLayout = Utils.findRequiredView(source, R.id.health_onekey_view, "field 'viewOneKeyMeasureLayout'");
    target.viewOneKeyHrMeasureLayout = Utils.findRequiredView(source, R.id.health_onekey_hr_layout, "field 'viewOneKeyHrMeasureLayout'");
    target.viewOneKeyOxMeasureLayout = Utils.findRequiredView(source, R.id.health_onekey_ox_layout, "field 'viewOneKeyOxMeasureLayout'");
    target.viewOneKeyBloodMeasureLayout = Utils.findRequiredView(source, R.id.health_onekey_blood_layout, "field 'viewOneKeyBloodMeasureLayout'");
    target.viewHrMeasureLayout = Utils.findRequiredView(source, R.id.heatlth_measure_hr_item_layout, "field 'viewHrMeasureLayout'");
    target.viewBloodMeasureLayout = Utils.findRequiredView(source, R.id.heatlth_measure_blood_item_layout, "field 'viewBloodMeasureLayout'");
    target.viewOxMeasureLayout = Utils.findRequiredView(source, R.id.heatlth_measure_ox_item_layout, "field 'viewOxMeasureLayout'");
    // The single local view is reused for every listener binding. Each result is copied to its own
    // field at once because the next lookup overwrites the local.
    view = Utils.findRequiredView(source, R.id.health_hr_view, "method 'click'");
    view2131230981 = view;
    // DebouncingOnClickListener drops further clicks until it re-enables on the next main-thread
    // frame, so a rapid double tap reaches target.click only once. Here target is the constructor
    // parameter, captured by the anonymous class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_bp_view, "method 'click'");
    view2131230965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_ox_view, "method 'click'");
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The three start-detection buttons and the one-key layout go to the same click method as the
    // three summary views, so click(View) must branch on the view's id.
    view = Utils.findRequiredView(source, R.id.bo_start_detection_btn, "method 'click'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_start_detection_btn, "method 'click'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ox_start_detection_btn, "method 'click'");
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_onekey_measure_layout, "method 'click'");
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Like the constructor, this must run on the main thread. Copying target to a local before
   * nulling the field lets the rest of the method keep clearing the fragment, while any second
   * call sees null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    HealthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these stops the fragment from keeping the old view hierarchy reachable after it is
    // torn down.
    target.titleBar = null;
    target.tvRealHr = null;
    target.tvRealBlood = null;
    target.tvRealOx = null;
    target.tvOneKeyMeasure = null;
    target.progressBar = null;
    target.hrChartLineView = null;
    target.tvHrEmpty = null;
    target.layoutLastHr = null;
    target.tvLastHrTime = null;
    target.tvLastHrValue = null;
    target.bloodChartLineView = null;
    target.tvBloodEmpty = null;
    target.layoutLastBlood = null;
    target.tvLastBloodTime = null;
    target.tvLastBloodValue = null;
    target.oxChartLineView = null;
    target.tvOxEmpty = null;
    target.layoutLastOx = null;
    target.tvLastOxTime = null;
    target.tvLastOxValue = null;
    target.viewOneKeyMeasureLayout = null;
    target.viewOneKeyHrMeasureLayout = null;
    target.viewOneKeyOxMeasureLayout = null;
    target.viewOneKeyBloodMeasureLayout = null;
    target.viewHrMeasureLayout = null;
    target.viewBloodMeasureLayout = null;
    target.viewOxMeasureLayout = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures the fragment. The stored reference is then dropped as well.
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131230965.setOnClickListener(null);
    view2131230965 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
