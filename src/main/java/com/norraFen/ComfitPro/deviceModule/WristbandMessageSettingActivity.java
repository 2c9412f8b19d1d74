/*
 * Settings screen for which incoming notifications the wristband should relay: calls, SMS and a
 * set of chat apps, each with its own switch. initView reads the stored entity once and copies it
 * onto the switches. From then on, every switch change copies all switch states back into it,
 * saves it to shared preferences and sends it to the band over BLE. Call and SMS reminders need
 * runtime permissions, tracked as a bit mask in perRequestType. When one is on without its
 * permission, a dialog offers the permission page or, on cancel, turns the switch back off.
 * onResume recomputes the mask each time the screen returns.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSleepRemindLock;
import com.suke.widget.SwitchButton;

import npNotificationListener.nopointer.core.NpNotificationUtilHelper;

import ycpermission.runchinaup.core.YCPermissionRequester;
import ycpermission.runchinaup.utils.PermissionPageUtils;

public class WristbandMessageSettingActivity extends TitleActivity implements SwitchButton.OnCheckedChangeListener {
    private final static int TYPE_MESSAGE = 1;//短信权限标示
    private final static int TYPE_CALL = 2;//电话权限标示
    /**
     * A TextView showing whether notification access is on; onResume sets its text and color.
     */
    @BindView(R.id.notify_switchBtn)
    TextView notifyStateTv;
    @BindView(R.id.phone_switchBtn)
    SwitchButton sbCall;
    @BindView(R.id.sms_switchBtn)
    SwitchButton sbSms;
    @BindView(R.id.wx_switchBtn)
    SwitchButton sbWeiXin;
    @BindView(R.id.qq_switchBtn)
    SwitchButton sbQQ;

    @BindView(R.id.facebook_switchBtn)
    SwitchButton sbFacebook;
    @BindView(R.id.twiter_switchBtn)
    SwitchButton sbTwitter;

    @BindView(R.id.what_app_switchBtn)
    SwitchButton sbWhatsApp;
    @BindView(R.id.messenger_switchBtn)
    SwitchButton sbMessenger;
    @BindView(R.id.dingding_switchBtn)
    SwitchButton sbDingDing;

    @BindView(R.id.line_switchBtn)
    SwitchButton sbLine;
    @BindView(R.id.skype_switchBtn)
    SwitchButton sbSkype;
    @BindView(R.id.lingyin_switchBtn)
    SwitchButton sbLinkedin;

    @BindView(R.id.viber_switchBtn)
    SwitchButton sbViber;
    @BindView(R.id.instagram_switchBtn)
    SwitchButton sbInstagram;
    @BindView(R.id.other_switchBtn)
    SwitchButton sbOtherApp;

    /**
     * Working copy of the saved reminder settings; never null after initView, which falls back to
     * a new default entity when nothing is stored.
     */
    private SleepRemindHrLockEntity sleepRemindHrLockEntity = null;

    /**
     * Bit mask of permission groups still needed: TYPE_MESSAGE (1) for SMS, TYPE_CALL (2) for
     * calls, so 3 means both; it decides the dialog text.
     */
    private int perRequestType = 0;
    /**
     * The permission dialog currently or last shown, kept so a new dialog or onResume can dismiss
     * it.
     */
    private QMUIDialog qmuiDialog = null;

    @Override
    public int loadLayout() {
        return R.layout.activity_message_setting_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.wristband_setting_remind);
        sleepRemindHrLockEntity = SharedPrefereceSleepRemindLock.read();
        if (sleepRemindHrLockEntity == null) {
            sleepRemindHrLockEntity = new SleepRemindHrLockEntity();
        }
        // Switches are set before the listeners are attached, so restoring saved states does not
        // trigger onCheckedChanged and writeData.
        updateSwitchButtonState(sleepRemindHrLockEntity);
        sbCall.setOnCheckedChangeListener(this);
        sbSms.setOnCheckedChangeListener(this);
        sbWeiXin.setOnCheckedChangeListener(this);
        sbQQ.setOnCheckedChangeListener(this);

        sbFacebook.setOnCheckedChangeListener(this);
        sbTwitter.setOnCheckedChangeListener(this);
        sbWhatsApp.setOnCheckedChangeListener(this);
        sbMessenger.setOnCheckedChangeListener(this);
        sbDingDing.setOnCheckedChangeListener(this);
        sbLine.setOnCheckedChangeListener(this);
        sbSkype.setOnCheckedChangeListener(this);
        sbLinkedin.setOnCheckedChangeListener(this);
        sbViber.setOnCheckedChangeListener(this);
        sbInstagram.setOnCheckedChangeListener(this);
        sbOtherApp.setOnCheckedChangeListener(this);
    }

    /**
     * The first row opens the system notification-access settings; the second opens the app's
     * permission page.
     */
    @OnClick({R.id.app_notify_permission_item,R.id.permission_layuot})
    void click(View view){
        switch (view.getId()){
            case R.id.app_notify_permission_item:
                NpNotificationUtilHelper.goToSettingNotificationAccess(this);
                break;
            case R.id.permission_layuot:
                toPermissionSetting();
                break;
        }
    }

    /**
     * Only call and SMS need a permission check; for every other switch no case matches and
     * writeData still runs, and since it reads all switches the changed one is saved.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.phone_switchBtn:
                sleepRemindHrLockEntity.setBoolEnableCall(isChecked);
                // The check runs only when the switch turns on; the bit is OR-ed in so a pending
                // SMS request stays in the mask, e.g. mask 1 becomes 3 and the dialog names both
                // groups.
                if (sleepRemindHrLockEntity.isBoolEnableCall() && !hasCallPermission()) {
                    perRequestType = perRequestType | TYPE_CALL;
                    showNeedPermissionDialog();
                }
                break;
            case R.id.sms_switchBtn:
                sleepRemindHrLockEntity.setBoolEnableMessage(isChecked);
                if (sleepRemindHrLockEntity.isBoolEnableMessage() && !hasMessagePermission()) {
                    perRequestType = perRequestType | TYPE_MESSAGE;
                    showNeedPermissionDialog();
                }
                break;
        }
        // Runs after the dialog is shown, so the switch stays on and is saved even while its
        // permission is still missing.
        writeData();
    }

    @Override
    protected void onResume() {
        // Each return to the screen registers the phone and SMS receiver and, when notification
        // access is on, starts listening, so access granted in system settings takes effect here.
        super.onResume();

        NpNotificationUtilHelper.getInstance().registerPhoneOrSmsReceiver(MainApplication.getMainApplication(), true, true);
        if (NpNotificationUtilHelper.isNotifyEnable(MainApplication.getMainApplication())) {
            NpNotificationUtilHelper.getInstance().startListeningForNotification(MainApplication.getMainApplication());
            notifyStateTv.setText(R.string.opened);
            notifyStateTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            notifyStateTv.setText(R.string.not_opened);
            notifyStateTv.setTextColor(getResources().getColor(R.color.disable_color));
        }

        // The mask is rebuilt from zero: e.g. SMS on without permission and call on with it gives
        // 1. A mask of 0 closes any dialog left open, such as after access was granted on the
        // permission page.
        perRequestType = 0;
        if (sleepRemindHrLockEntity.isBoolEnableMessage() && !hasMessagePermission()) {
            perRequestType = perRequestType | TYPE_MESSAGE;
        }
        if (sleepRemindHrLockEntity.isBoolEnableCall() && !hasCallPermission()) {
            perRequestType = perRequestType | TYPE_CALL;
        }
        if (perRequestType != 0) {
            showNeedPermissionDialog();
        } else if (qmuiDialog != null && qmuiDialog.isShowing()) {
            qmuiDialog.dismiss();
        }
    }

    /**
     * Copies each flag of the entity onto its switch; writeData is the reverse, so a new switch
     * must be added to both.
     */
    private void updateSwitchButtonState(SleepRemindHrLockEntity entity) {
        sbCall.setChecked(entity.isBoolEnableCall());
        sbSms.setChecked(entity.isBoolEnableMessage());
        sbWeiXin.setChecked(entity.isBoolEnableWecaht());
        sbQQ.setChecked(entity.isBoolEnableQQ());

        sbFacebook.setChecked(entity.isBoolEnableFacebook());
        sbTwitter.setChecked(entity.isBoolEnableTwitter());
        sbWhatsApp.setChecked(entity.isBoolEnableWhatsApp());
        sbMessenger.setChecked(entity.isBoolEnableMessenger());
        sbDingDing.setChecked(entity.isBoolEnableDingDing());

        sbLine.setChecked(entity.isBoolEnableLine());
        sbSkype.setChecked(entity.isBoolEnableSkype());
        sbLinkedin.setChecked(entity.isBoolEnableLinkedin());
        sbViber.setChecked(entity.isBoolEnableViber());
        sbInstagram.setChecked(entity.isBoolEnableInstagram());
        sbOtherApp.setChecked(entity.isBoolEnableOtherApp());
    }

    /**
     * Copies every switch into the entity, not just the one that changed, saves it locally, then
     * packs it and writes it to the device through bleManager.
     */
    private void writeData() {
        sleepRemindHrLockEntity.setBoolEnableCall(sbCall.isChecked());
        sleepRemindHrLockEntity.setBoolEnableMessage(sbSms.isChecked());
        sleepRemindHrLockEntity.setBoolEnableWecaht(sbWeiXin.isChecked());
        sleepRemindHrLockEntity.setBoolEnableQQ(sbQQ.isChecked());

        sleepRemindHrLockEntity.setBoolEnableFacebook(sbFacebook.isChecked());
        sleepRemindHrLockEntity.setBoolEnableTwitter(sbTwitter.isChecked());
        sleepRemindHrLockEntity.setBoolEnableWhatsApp(sbWhatsApp.isChecked());
        sleepRemindHrLockEntity.setBoolEnableMessenger(sbMessenger.isChecked());
        sleepRemindHrLockEntity.setBoolEnableDingDing(sbDingDing.isChecked());

        sleepRemindHrLockEntity.setBoolEnableLine(sbLine.isChecked());
        sleepRemindHrLockEntity.setBoolEnableSkype(sbSkype.isChecked());
        sleepRemindHrLockEntity.setBoolEnableLinkedin(sbLinkedin.isChecked());
        sleepRemindHrLockEntity.setBoolEnableViber(sbViber.isChecked());
        sleepRemindHrLockEntity.setBoolEnableInstagram(sbInstagram.isChecked());
        sleepRemindHrLockEntity.setBoolEnableOtherApp(sbOtherApp.isChecked());

        SharedPrefereceSleepRemindLock.save(sleepRemindHrLockEntity);
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(sleepRemindHrLockEntity));
    }

    /**
     * Checks the SMS read and receive permissions together through YCPermissionRequester.
     */
    private boolean hasMessagePermission() {
        String[] per = new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        return YCPermissionRequester.hasPermissions(this, per);
    }

    /**
     * Call reminders check contacts, phone state and call log permissions together.
     */
    private boolean hasCallPermission() {
        String[] per = new String[]{Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};
        return YCPermissionRequester.hasPermissions(this, per);
    }

    /**
     * The message lists the groups in perRequestType: mask 1 adds the SMS text, 2 the call text, 3
     * both. Each call closes any dialog still open and then builds a new one in qmuiDialog, so only
     * one is ever showing.
     */
    private void showNeedPermissionDialog() {
        if (qmuiDialog != null && qmuiDialog.isShowing()) {
            qmuiDialog.dismiss();
        }
        StringBuilder arr = new StringBuilder();
        arr.append(getResources().getString(R.string.permission_pre_text));
        if ((perRequestType & TYPE_MESSAGE) == TYPE_MESSAGE) {
            arr.append(getResources().getString(R.string.permission_message_text));
        }
        if ((perRequestType & TYPE_CALL) == TYPE_CALL) {
            if ((perRequestType & TYPE_MESSAGE) == TYPE_MESSAGE) {
                // Separates the two group names when both bits are set.
                arr.append("、");
            }
            arr.append(getResources().getString(R.string.permission_call_text));
        }

        qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.request_permission_title))
                .setMessage(arr.toString())
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Cancel clears the mask and turns off whichever of the call and SMS
                        // switches still lacks its permission, so no reminder is left on without
                        // access.
                        dialog.dismiss();
                        perRequestType = 0;
                        if (!hasCallPermission()) {
                            sbCall.setChecked(false);
                        }
                        if (!hasMessagePermission()) {
                            sbSms.setChecked(false);
                        }
                    }
                })
                .addAction(0, getString(R.string.ok), 1, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Confirm only opens the permission page; onResume rechecks the
                        // permissions when the user comes back.
                        dialog.dismiss();
                        toPermissionSetting();
                    }
                }).create(R.style.QMUI_Dialog);
        qmuiDialog.show();
    }

    //获取授权
    private void toPermissionSetting() {
        PermissionPageUtils.jumpPermissionPage(this);
    }
}
