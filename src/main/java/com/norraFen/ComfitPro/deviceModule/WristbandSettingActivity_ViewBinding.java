/*
 * Connects the wristband settings screen's views to the fields of WristbandSettingActivity and
 * sends taps on its rows to that activity's single click(View) method, which has to tell rows
 * apart by view id. The constructor looks up each required view in the given root view and stores
 * it in the target's fields. For clickable rows it also keeps a private reference so the listener
 * can be removed later. unbind() reverses this: it clears the target, nulls every bound field and
 * removes each listener. It can run only once, because a second call finds the target already null
 * and throws.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.suke.widget.SwitchButton;

public class WristbandSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, which is how a repeated unbind
   * is detected.
   */
  private WristbandSettingActivity target;

  /**
   * Each view field like this one holds a row that received a click listener, so that unbind() can
   * remove that listener. Rows bound only as target fields are not kept here.
   */
  private View view2131231664;

  private View view2131231685;

  private View view2131231673;

  private View view2131231674;

  private View view2131231686;

  private View view2131231680;

  private View view2131231682;

  private View view2131231662;

  private View view2131231675;

  private View view2131231683;

  private View view2131231688;

  private View view2131296685;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, or the required lookups below throw.
   */
  @UiThread
  public WristbandSettingActivity_ViewBinding(WristbandSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup goes through Butter Knife's required-view helpers, which throw if the id is
   * missing from source or the view has the wrong type. A layout change that drops or retypes any
   * of these ids therefore fails here, when the screen is created.
   */
  @UiThread
  public WristbandSettingActivity_ViewBinding(final WristbandSettingActivity target,
      View source) {
    this.target = target;

    // Reused temporary for views that need both a target field and a listener, or only a listener.
    View view;
    target.tipsTxtView = Utils.findRequiredViewAsType(source, R.id.wristband_setting_tips_txtView, "field 'tipsTxtView'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.band_wristband_device_battery_tv, "field 'tvBattery'", TextView.class);
    target.sbDisConnHint = Utils.findRequiredViewAsType(source, R.id.wristband_setting_dis_hint_switchBtn, "field 'sbDisConnHint'", SwitchButton.class);
    target.sbTurnHandLight = Utils.findRequiredViewAsType(source, R.id.wristband_setting_bright_screen_switchBtn, "field 'sbTurnHandLight'", SwitchButton.class);
    target.sbLock = Utils.findRequiredViewAsType(source, R.id.wristband_setting_lock_switchBtn, "field 'sbLock'", SwitchButton.class);
    target.tvLongSit = Utils.findRequiredViewAsType(source, R.id.wristband_setting_sedentary_enable_tv, "field 'tvLongSit'", TextView.class);
    target.tvNotRemind = Utils.findRequiredViewAsType(source, R.id.wristband_setting_notremind_enable_tv, "field 'tvNotRemind'", TextView.class);
    target.tvDrink = Utils.findRequiredViewAsType(source, R.id.wristband_setting_drink_enable_tv, "field 'tvDrink'", TextView.class);
    // The heart-rate, sedentary and drink rows are assigned to a target field and also wired to
    // click, so the activity can reach them directly as well as react to taps.
    view = Utils.findRequiredView(source, R.id.wristband_hr_setting_view, "field 'viewHrSettingItemLayout' and method 'click'");
    target.viewHrSettingItemLayout = view;
    view2131231664 = view;
    // A DebouncingOnClickListener ignores taps that arrive before its pending re-enable runs on
    // the main thread, so a quick double tap is handled once. Every row forwards the tapped view
    // to the same click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_sedentary_view, "field 'viewLongSitItemLayout' and method 'click'");
    target.viewLongSitItemLayout = view;
    view2131231685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_drink_view, "field 'viewDrinkItemLayout' and method 'click'");
    target.viewDrinkItemLayout = view;
    view2131231673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The bright-screen, lock-screen, battery and mask views are bound as plain fields with no
    // listener, so unbind() only nulls them and does not clear a listener.
    target.viewHandLightItemLayout = Utils.findRequiredView(source, R.id.wristband_bright_screen_view, "field 'viewHandLightItemLayout'");
    target.viewLockScreenItemLayout = Utils.findRequiredView(source, R.id.wristband_lock_screen_view, "field 'viewLockScreenItemLayout'");
    target.viewDeviceBatteryItemLayout = Utils.findRequiredView(source, R.id.wristband_setting_power_view, "field 'viewDeviceBatteryItemLayout'");
    target.viewMask = Utils.findRequiredView(source, R.id.device_setting_mask_view, "field 'viewMask'");
    // From here on the rows are click-only. They get no target field, and this private reference
    // is the only handle unbind() has to remove their listener.
    view = Utils.findRequiredView(source, R.id.wristband_setting_find_view, "method 'click'");
    view2131231674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_take_photo_view, "method 'click'");
    view2131231686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_notremind_view, "method 'click'");
    view2131231680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_remind_view, "method 'click'");
    view2131231682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_alarm_clock_view, "method 'click'");
    view2131231662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_firmware_version_view, "method 'click'");
    view2131231675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_reset_view, "method 'click'");
    view2131231683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wristband_setting_unbind_btn, "method 'click'");
    view2131231688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Last click-only row. Adding a row means adding a field, a lookup and listener here, and a
    // matching clear in unbind().
    view = Utils.findRequiredView(source, R.id.wristband_setting_sleep_view, "method 'click'");
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * The target is read into a local and its field nulled first, so a second call hits the
   * exception instead of clearing views twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    WristbandSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree once the binding is
    // released.
    target.tipsTxtView = null;
    target.tvBattery = null;
    target.sbDisConnHint = null;
    target.sbTurnHandLight = null;
    target.sbLock = null;
    target.tvLongSit = null;
    target.tvNotRemind = null;
    target.tvDrink = null;
    target.viewHrSettingItemLayout = null;
    target.viewLongSitItemLayout = null;
    target.viewDrinkItemLayout = null;
    target.viewHandLightItemLayout = null;
    target.viewLockScreenItemLayout = null;
    target.viewDeviceBatteryItemLayout = null;
    target.viewMask = null;

    // Each listener holds the activity, so setting it to null removes the link from the view back
    // to the target. The reference field is then nulled as well.
    view2131231664.setOnClickListener(null);
    view2131231664 = null;
    view2131231685.setOnClickListener(null);
    view2131231685 = null;
    view2131231673.setOnClickListener(null);
    view2131231673 = null;
    view2131231674.setOnClickListener(null);
    view2131231674 = null;
    view2131231686.setOnClickListener(null);
    view2131231686 = null;
    view2131231680.setOnClickListener(null);
    view2131231680 = null;
    view2131231682.setOnClickListener(null);
    view2131231682 = null;
    view2131231662.setOnClickListener(null);
    view2131231662 = null;
    view2131231675.setOnClickListener(null);
    view2131231675 = null;
    view2131231683.setOnClickListener(null);
    view2131231683 = null;
    view2131231688.setOnClickListener(null);
    view2131231688 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
  }
}
