/*
 * Binds the message-settings activity to its layout. The constructor looks up the status text view
 * and fifteen switches by id and stores them in the activity's fields. It wires two rows with
 * debounced click listeners; both call the activity's click method, which tells the rows apart by
 * id. unbind clears those fields and listeners and throws if called a second time.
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

public class WristbandMessageSettingActivity_ViewBinding implements Unbinder {
  private WristbandMessageSettingActivity target;

  /**
   * The two clickable rows are held only so unbind can detach their listeners.
   */
  private View permissionLayoutView;

  private View appNotifyPermissionItemView;

  @UiThread
  public WristbandMessageSettingActivity_ViewBinding(WristbandMessageSettingActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WristbandMessageSettingActivity_ViewBinding(final WristbandMessageSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.notifyStateTv = Utils.findRequiredViewAsType(source, R.id.notify_switchBtn, "field 'notifyStateTv'", TextView.class);
    target.sbCall = Utils.findRequiredViewAsType(source, R.id.phone_switchBtn, "field 'sbCall'", SwitchButton.class);
    target.sbSms = Utils.findRequiredViewAsType(source, R.id.sms_switchBtn, "field 'sbSms'", SwitchButton.class);
    target.sbWeiXin = Utils.findRequiredViewAsType(source, R.id.wx_switchBtn, "field 'sbWeiXin'", SwitchButton.class);
    target.sbQQ = Utils.findRequiredViewAsType(source, R.id.qq_switchBtn, "field 'sbQQ'", SwitchButton.class);
    target.sbFacebook = Utils.findRequiredViewAsType(source, R.id.facebook_switchBtn, "field 'sbFacebook'", SwitchButton.class);
    target.sbTwitter = Utils.findRequiredViewAsType(source, R.id.twiter_switchBtn, "field 'sbTwitter'", SwitchButton.class);
    target.sbWhatsApp = Utils.findRequiredViewAsType(source, R.id.what_app_switchBtn, "field 'sbWhatsApp'", SwitchButton.class);
    target.sbMessenger = Utils.findRequiredViewAsType(source, R.id.messenger_switchBtn, "field 'sbMessenger'", SwitchButton.class);
    target.sbDingDing = Utils.findRequiredViewAsType(source, R.id.dingding_switchBtn, "field 'sbDingDing'", SwitchButton.class);
    target.sbLine = Utils.findRequiredViewAsType(source, R.id.line_switchBtn, "field 'sbLine'", SwitchButton.class);
    target.sbSkype = Utils.findRequiredViewAsType(source, R.id.skype_switchBtn, "field 'sbSkype'", SwitchButton.class);
    target.sbLinkedin = Utils.findRequiredViewAsType(source, R.id.lingyin_switchBtn, "field 'sbLinkedin'", SwitchButton.class);
    target.sbViber = Utils.findRequiredViewAsType(source, R.id.viber_switchBtn, "field 'sbViber'", SwitchButton.class);
    target.sbInstagram = Utils.findRequiredViewAsType(source, R.id.instagram_switchBtn, "field 'sbInstagram'", SwitchButton.class);
    target.sbOtherApp = Utils.findRequiredViewAsType(source, R.id.other_switchBtn, "field 'sbOtherApp'", SwitchButton.class);
    // Both rows share one handler; DebouncingOnClickListener drops rapid repeat clicks, so a
    // double tap does not open a settings page twice.
    view = Utils.findRequiredView(source, R.id.permission_layuot, "method 'click'");
    permissionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_notify_permission_item, "method 'click'");
    appNotifyPermissionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WristbandMessageSettingActivity target = this.target;
    // A second unbind fails fast instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use its view fields, since every one is null.
    target.notifyStateTv = null;
    target.sbCall = null;
    target.sbSms = null;
    target.sbWeiXin = null;
    target.sbQQ = null;
    target.sbFacebook = null;
    target.sbTwitter = null;
    target.sbWhatsApp = null;
    target.sbMessenger = null;
    target.sbDingDing = null;
    target.sbLine = null;
    target.sbSkype = null;
    target.sbLinkedin = null;
    target.sbViber = null;
    target.sbInstagram = null;
    target.sbOtherApp = null;

    // Detaching the listeners drops their reference to the activity.
    permissionLayoutView.setOnClickListener(null);
    permissionLayoutView = null;
    appNotifyPermissionItemView.setOnClickListener(null);
    appNotifyPermissionItemView = null;
  }
}
