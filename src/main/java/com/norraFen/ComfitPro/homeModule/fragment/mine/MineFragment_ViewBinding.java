/*
 * Connects MineFragment to its inflated layout with ButterKnife: five views are looked up and
 * stored in the fragment's fields, and six item views get click listeners that all call
 * target.itemClick with the clicked view. The six item views are also kept here so that unbind can
 * remove their listeners later. The constructor has to run on the UI thread with the fragment's
 * root view already inflated, and unbind may run only once, since a second call throws.
 */
package com.norraFen.ComfitPro.homeModule.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

import me.panpf.sketch.SketchImageView;

import ixnebex.runchinaup.widget.TitleBar;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private MineFragment target;

  /**
   * Held only so unbind can reach these views again to detach their listeners.
   */
  private View mineSportsTargetView;
  private View mineFeedbackView;
  private View mineSettingView;
  private View mineWristbandView;
  private View exceptionReportView;
  private View userHelpInfoView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and puts the quoted description in the error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.sivUserHeader = Utils.findRequiredViewAsType(source, R.id.mine_user_icon_imgView, "field 'sivUserHeader'", SketchImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_id_txtView, "field 'tvUserName'", TextView.class);
    target.tvConnState = Utils.findRequiredViewAsType(source, R.id.mine_ble_conn_state_tv, "field 'tvConnState'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.user_sports_value_txtView, "field 'tvTarget'", TextView.class);
    // All six items share itemClick, so the fragment has to tell them apart by the id of the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.mine_sports_target_view, "method 'itemClick'");
    mineSportsTargetView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its previous click has
    // been reset, so a fast double tap calls itemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feedback_view, "method 'itemClick'");
    mineFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting_view, "method 'itemClick'");
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_wristband_view, "method 'itemClick'");
    mineWristbandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exception_report_view, "method 'itemClick'");
    exceptionReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_help_info, "method 'itemClick'");
    userHelpInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.titleBar = null;
    target.sivUserHeader = null;
    target.tvUserName = null;
    target.tvConnState = null;
    target.tvTarget = null;

    // Each listener holds the final target parameter, so detaching it stops these views from
    // keeping the fragment reachable.
    mineSportsTargetView.setOnClickListener(null);
    mineSportsTargetView = null;
    mineFeedbackView.setOnClickListener(null);
    mineFeedbackView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    mineWristbandView.setOnClickListener(null);
    mineWristbandView = null;
    exceptionReportView.setOnClickListener(null);
    exceptionReportView = null;
    userHelpInfoView.setOnClickListener(null);
    userHelpInfoView = null;
  }
}
