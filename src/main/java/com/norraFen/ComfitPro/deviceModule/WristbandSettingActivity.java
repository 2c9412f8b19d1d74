/*
 * Settings screen for a connected wristband: it shows connection state, battery and which features
 * the band supports, and sends setting changes to the band while mirroring them in shared
 * preferences. initView loads stored switch states, attaches listeners and registers the battery,
 * connection and function callbacks, which finishAndRelease unregisters. onResume reloads the
 * settings that child screens edit and replays the cached battery, function and connection state
 * in that order, so the connection state is applied last. Every menu entry except unbind is gated
 * by isDeviceConn, and each switch change is packed by DevDataUtil and written to the band.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import basecamera.module.activity.BaseCameraTakePhotoActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.callback.DevBatteryHelper;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.entity.SitNotRemindDrinkEntity;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.deviceModule.alarmclock.DevAlarmClockListActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDisConn;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSitNotRemindDrink;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSleepRemindLock;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceWeather;
import com.suke.widget.SwitchButton;

import npble.nopointer.ble.conn.NpBleConnCallback;
import npble.nopointer.ble.conn.NpBleConnState;
import npble.nopointer.ble.scan.BleScanner;
import npble.nopointer.device.BleDevice;

import ixnebex.runchinaup.util.log.LogUtil;

import ycpermission.runchinaup.core.RequestPermissionInfo;

/**
 * Receives the three callbacks it implements only while registered, from initView until
 * finishAndRelease.
 */
public class WristbandSettingActivity extends TitleActivity implements DevBatteryHelper.BatteryCallback, NpBleConnCallback, DevFunctionInfoHelper.DevFunctionCallback {

    /**
     * Overlay shown over the settings whenever the band is not connected and hidden once it
     * connects.
     */
    @BindView(R.id.device_setting_mask_view)
    View viewMask;

    @BindView(R.id.band_wristband_device_battery_tv)
    TextView tvBattery;
    @BindView(R.id.wristband_setting_power_view)
    View viewDeviceBatteryItemLayout;
    @BindView(R.id.wristband_setting_dis_hint_switchBtn)
    SwitchButton sbDisConnHint;
    @BindView(R.id.wristband_setting_bright_screen_switchBtn)
    SwitchButton sbTurnHandLight;
    @BindView(R.id.wristband_setting_lock_switchBtn)
    SwitchButton sbLock;
    @BindView(R.id.wristband_setting_tips_txtView)
    TextView tipsTxtView;
    /**
     * Working copy of the stored lock-screen and hand-light settings, replaced by readLock before
     * each edit.
     */
    private SleepRemindHrLockEntity sleepRemindHrLockEntity = null;
    private SitNotRemindDrinkEntity sitNotRemindDrinkEntity = null;


    @Override
    public int loadLayout() {
        return R.layout.activity_wristband_setting_layout;
    }

    @OnClick({R.id.wristband_setting_unbind_btn, R.id.wristband_setting_find_view, R.id.wristband_setting_remind_view,
            R.id.wristband_setting_firmware_version_view, R.id.wristband_setting_reset_view,
            R.id.wristband_setting_take_photo_view, R.id.wristband_alarm_clock_view, R.id.wristband_hr_setting_view,
            R.id.wristband_setting_sedentary_view, R.id.wristband_setting_notremind_view, R.id.wristband_setting_drink_view,
            R.id.wristband_setting_sleep_view})
    void click(View view) {
        // Every entry except unbind first passes isDeviceConn, so unbinding also works while the
        // band is offline or syncing.
        switch (view.getId()) {
            case R.id.wristband_alarm_clock_view:
                if (isDeviceConn()) {
                    startActivity(DevAlarmClockListActivity.class);
                }
                break;

            case R.id.wristband_hr_setting_view:
                if (isDeviceConn()) {
                    startActivity(WristbandHrSettingActivity.class);
                }
                break;

            case R.id.wristband_setting_drink_view:
                if (isDeviceConn()) {
                    startActivity(WristbandDrinkSettingActivity.class);
                }
                break;

            case R.id.wristband_setting_find_view:
                if (isDeviceConn()) {
                    findDevice();
                }
                break;
            case R.id.wristband_setting_firmware_version_view:
                if (isDeviceConn()) {
                    startActivity(WristbandOtaActivity.class);
                }
                break;
            case R.id.wristband_setting_notremind_view:
                if (isDeviceConn()) {
                    startActivity(WristbandNotRemindModeSettingActivity.class);
                }
                break;
            case R.id.wristband_setting_remind_view:
                if (isDeviceConn()) {
                    startActivity(WristbandMessageSettingActivity.class);
                }
                break;
            case R.id.wristband_setting_sleep_view:
                if (isDeviceConn()) {
                    startActivity(WristbandSleepModeSettingActivity.class);
                }
                break;
            case R.id.wristband_setting_reset_view:
                if (isDeviceConn()) {
                    showResetDialog();
                }
                break;
            case R.id.wristband_setting_sedentary_view:
                if (isDeviceConn()) {
                    startActivity(WristbandSedentarySettingActivity.class);
                }
                break;

            case R.id.wristband_setting_take_photo_view:
                if (isDeviceConn()) {
                    requestCameraPermission();
                }
                break;
            case R.id.wristband_setting_unbind_btn:
                unbindDialog();
                break;
        }
    }

    /**
     * Built once and reused for later taps; finishAndRelease dismisses it and sets it back to
     * null.
     */
    QMUIDialog resetDialog = null;

    private void showResetDialog() {//显示重置的dialog

        // Only the first call builds the dialog, so the action listeners below are created once
        // per activity.
        if (resetDialog == null) {
            resetDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle(getString(R.string.exit_dialog_title))
                    .setMessage(getString(R.string.reset_dialog_content))
                    .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }).addAction(0, getString(R.string.ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            // Sends the reset command without checking the connection again; the
                            // click handler already required a connection before opening this
                            // dialog.
                            bleManager.writeDataWithOutTips(DevDataUtil.resetSys());

                            // Stored weather data is cleared along with the reset.
                            SharedPrefereceWeather.clear();
                        }
                    }).create(R.style.QMUI_Dialog);
        }

        // The dialog can only be closed through its two buttons.
        resetDialog.setCancelable(false);
        resetDialog.setCanceledOnTouchOutside(false);
        resetDialog.show();

    }

    private void unbindDialog() {//解绑的dialog


        // A fresh dialog is built on every tap, unlike the cached reset dialog.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.unbind_dialog_content))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction(0, getString(R.string.ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                showLoadingDialog("");
                dismissLoadingDialog();
                showSuccessDialog(getResources().getString(R.string.unbind_success_tips));
                // Clearing the saved device means later onConnState calls find no device and leave
                // the emptied tip text as it is.
                SharedPrefereceWeather.clear();
                SharedPrefereceDevice.clear();
                tipsTxtView.setText("");
                // Disconnects and stops scanning so the band is not found and reconnected after
                // unbinding.
                bleManager.disConnectDevice();
                BleScanner.getInstance().stopScan();

                // Closing is delayed 1600 ms so the success dialog stays visible before the screen
                // goes away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1600);
            }
        }).create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void onGetBattery(int battery) {
        LogUtil.e("设备电量回调===>" + battery);
        // Reported values go through the same display path as the cached value read in onResume.
        updateBattery(battery);
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.mine_wristband);

        // Must run before the setChecked calls below, which dereference sleepRemindHrLockEntity.
        readLock();

        // A missing stored entity becomes a default one so refreshSwitchState never sees null;
        // onResume reloads it again.
        sitNotRemindDrinkEntity = SharedPrefereceSitNotRemindDrink.read();

        if (sitNotRemindDrinkEntity == null) {
            sitNotRemindDrinkEntity = new SitNotRemindDrinkEntity();
        }
        // Checked states are set before any listener is attached, so restoring them writes nothing
        // to the band or to preferences.
        sbTurnHandLight.setChecked(sleepRemindHrLockEntity.isBoolEnableLight());
        sbLock.setChecked(sleepRemindHrLockEntity.isBoolLockScreen());

        // All three registrations are undone in finishAndRelease.
        DevBatteryHelper.getBatteryHelper().registerCallback(this);
        bleManager.registerConnCallback(this);//注册连接的回调
        DevFunctionInfoHelper.getInstance().registerCallback(this);//注册设备功能的回调


        sbDisConnHint.setChecked(SharedPrefereceDisConn.read());//是否允许断开后提示
        sbDisConnHint.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The choice is saved locally and written to the band at once, with no connection
                // check on this switch.
                SharedPrefereceDisConn.save(isChecked);//是否允许断开后提示
                bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackDataForDisConnLost(isChecked));
            }
        });
        sbTurnHandLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Re-reads the stored entity first so fields that other screens saved to it are
                // kept when the whole entity is written back.
                readLock();
                sleepRemindHrLockEntity.setBoolEnableLight(isChecked);
                saveLock();
            }
        });
        sbLock.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same re-read as the hand-light switch, so only the lock field changes and the
                // rest comes from storage.
                readLock();
                sleepRemindHrLockEntity.setBoolLockScreen(isChecked);
                saveLock();
            }
        });
    }

    @Override
    protected void finishAndRelease() {
        super.finishAndRelease();
        DevBatteryHelper.getBatteryHelper().unRegisterCallback(this);

        bleManager.unRegisterConnCallback(this);
        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);

        // Dismisses a reset dialog that is still showing and drops the reference before the
        // activity goes away.
        if (resetDialog != null) {
            if (resetDialog.isShowing()) {
                resetDialog.dismiss();
            }
            resetDialog = null;
        }
    }

    /**
     * Takes a percentage, where a negative value marks a band without battery reporting; for
     * example 57 shows "57%" and -1 shows "-%".
     */
    public void updateBattery(final int batteryInt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the supported case makes the row visible; the negative case changes the
                // text but leaves visibility to onGetFunction and onConnState.
                if (batteryInt >= 0) {//支持电量的显示
                    viewDeviceBatteryItemLayout.setVisibility(View.VISIBLE);
                    tvBattery.setText(batteryInt + "%");
                } else {//不支持电量的显示
                    tvBattery.setText("-%");
                }
            }
        });
    }

    @Override
    public void onConnState(final NpBleConnState bleConnState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is updated unless a saved device with a non-empty name exists, which is
                // never the case after unbinding.
                BleDevice readDeviceData = SharedPrefereceDevice.read();
                if (readDeviceData != null && !TextUtils.isEmpty(readDeviceData.getName())) {
                    String adress = readDeviceData.getName();//设备名称
                    if (bleConnState != NpBleConnState.CONNECTED) {//没有连接
                        // Any state other than CONNECTED hides the battery row and masks the
                        // settings; CONNECTING gets its own text, all other states show "not
                        // connected" with the name.
                        viewDeviceBatteryItemLayout.setVisibility(View.GONE);
                        viewMask.setVisibility(View.VISIBLE);
                        if (bleConnState == NpBleConnState.CONNECTING) {
                            tipsTxtView.setText(R.string.connect_ing);
                        } else {
                            tipsTxtView.setText(getResources().getString(R.string.not_connected) + " " + adress);
                        }
                    } else {
                        tipsTxtView.setText(getResources().getString(R.string.connected) + " " + adress);
                        // Reconnecting only removes the mask; the battery row becomes visible
                        // again through updateBattery or onGetFunction.
                        viewMask.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume because the sedentary, do-not-disturb and drink screens opened
        // from here change these settings.
        sitNotRemindDrinkEntity = SharedPrefereceSitNotRemindDrink.read();

        if (sitNotRemindDrinkEntity == null) {
            sitNotRemindDrinkEntity = new SitNotRemindDrinkEntity();
        }


        refreshSwitchState();


        // With no function info yet, a default DeviceFunctionAndInfo is used so the visibility
        // update below still runs.
        DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();

        if (deviceFunctionAndInfo == null) deviceFunctionAndInfo = new DeviceFunctionAndInfo();

        // On the UI thread runOnUiThread runs at once, so these three updates apply in order and
        // the connection state, applied last, can hide the battery row that the first two made
        // visible.
        updateBattery(DevBatteryHelper.getBatteryHelper().getBattery());
        onGetFunction(deviceFunctionAndInfo);
        onConnState(bleManager.getBleConnState());
        // A fresh reading is requested only when connected and the band reports battery support;
        // the answer arrives through onGetBattery.
        if (bleManager.isConnected() && deviceFunctionAndInfo != null && deviceFunctionAndInfo.isSupportBatteryShow()) {
            bleManager.writeDataWithOutTips(DevDataUtil.createGetBattery());
        }
    }

    @BindView(R.id.wristband_setting_notremind_enable_tv)
    TextView tvNotRemind;

    @BindView(R.id.wristband_setting_sedentary_enable_tv)
    TextView tvLongSit;

    @BindView(R.id.wristband_setting_drink_enable_tv)
    TextView tvDrink;


    /**
     * Sets each of the three status labels to opened in the primary colour or to not opened in the
     * disabled colour, from the entity loaded in onResume.
     */
    private void refreshSwitchState() {//刷新开关的状态


        if (sitNotRemindDrinkEntity.isBoolNotRemindEnable()) {//不打扰模式
            tvNotRemind.setText(R.string.opened);
            tvNotRemind.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tvNotRemind.setText(R.string.not_opened);
            tvNotRemind.setTextColor(getResources().getColor(R.color.disable_color));
        }

        //久坐
        if (sitNotRemindDrinkEntity.isBoolLongSitEnable()) {
            tvLongSit.setText(R.string.opened);
            tvLongSit.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tvLongSit.setText(R.string.not_opened);
            tvLongSit.setTextColor(getResources().getColor(R.color.disable_color));
        }

        //喝水
        if (sitNotRemindDrinkEntity.isBoolDrinkEnable()) {
            tvDrink.setText(R.string.opened);
            tvDrink.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tvDrink.setText(R.string.not_opened);
            tvDrink.setTextColor(getResources().getColor(R.color.disable_color));
        }
    }

    /** The stored entity as it is now: the notification, heart-rate and sleep screens save to it too. */
    private void readLock() {
        // A missing stored entity is replaced by a default one so the callers can use the field
        // without a null check.
        sleepRemindHrLockEntity = SharedPrefereceSleepRemindLock.read();
        if (sleepRemindHrLockEntity == null) {
            sleepRemindHrLockEntity = new SleepRemindHrLockEntity();
        }
    }

    private void saveLock() {//保存点亮 和锁屏
        // The whole entity is packed into a single packet, so both the lock and hand-light values,
        // plus any other stored fields, are sent together before the same entity is saved.
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(sleepRemindHrLockEntity));
        SharedPrefereceSleepRemindLock.save(sleepRemindHrLockEntity);
    }


    public void requestCameraPermission() {


        // Sets the texts for the first request and for the repeated request after a refusal; the
        // grant arrives in onGetAllPermission.
        RequestPermissionInfo info = new RequestPermissionInfo();
        info.setPermissionArr(new String[]{Manifest.permission.CAMERA});
        info.setPermissionTitle(getResources().getString(R.string.permission_agin_title));
        info.setPermissionMessage(getString(R.string.take_photo_message));
        info.setPermissionCancelText(getString(android.R.string.cancel));
        info.setPermissionSureText(getString(android.R.string.ok));

        info.setAgainPermissionMessage(getString(R.string.take_photo_message));
        info.setAgainPermissionSureText(getString(android.R.string.ok));
        info.setAgainPermissionCancelText(getString(android.R.string.cancel));

        requestPermission(info);
    }

    @Override
    public void onGetAllPermission() {
        super.onGetAllPermission();
        // Tells the band to enter photo mode before opening the camera screen.
        bleManager.writeDataWithOutTips(DevDataUtil.createTakePhoto(true));
        startActivity(BaseCameraTakePhotoActivity.class);

    }

    @BindView(R.id.wristband_hr_setting_view)
    View viewHrSettingItemLayout;
    @BindView(R.id.wristband_setting_sedentary_view)
    View viewLongSitItemLayout;
    @BindView(R.id.wristband_setting_drink_view)
    View viewDrinkItemLayout;
    @BindView(R.id.wristband_bright_screen_view)
    View viewHandLightItemLayout;
    @BindView(R.id.wristband_lock_screen_view)
    View viewLockScreenItemLayout;

    @Override
    public void onGetFunction(DeviceFunctionAndInfo deviceFunction) {
        // Returns early when called before the views are bound, since the layout fields would
        // still be null.
        if (deviceFunction == null)
            return;
        if (viewHrSettingItemLayout == null)
            return;
        // runOnUiThread runs immediately when already on the UI thread, as from onResume, and
        // posts the work otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each row is shown only when the band reports the matching feature and is removed
                // from the layout otherwise.
                viewHrSettingItemLayout.setVisibility(deviceFunction.isSupportHr() ? View.VISIBLE : View.GONE);
                viewLongSitItemLayout.setVisibility(deviceFunction.isSupportLongSit() ? View.VISIBLE : View.GONE);
                viewDrinkItemLayout.setVisibility(deviceFunction.isSupportDrink() ? View.VISIBLE : View.GONE);

                viewHandLightItemLayout.setVisibility(deviceFunction.isSupportHandLight() ? View.VISIBLE : View.GONE);
                viewLockScreenItemLayout.setVisibility(deviceFunction.isSupportLockScreen() ? View.VISIBLE : View.GONE);
                viewDeviceBatteryItemLayout.setVisibility(deviceFunction.isSupportBatteryShow() ? View.VISIBLE : View.GONE);

            }
        });

    }

    /**
     * Used only by findDevice for its delayed dismiss.
     */
    private Handler handler = new Handler();

    private void findDevice() {
        // Starts the band's find signal and shows a loading dialog while it runs.
        bleManager.writeDataWithOutTips(DevDataUtil.createFindBrand(true));
        showLoadingDialog(getResources().getString(R.string.find_device_tips));
        // Clears any pending dismiss first, so a repeated tap restarts the timing instead of
        // closing the new dialog early.
        handler.removeCallbacksAndMessages(null);
        // The nested post closes the loading dialog about 3100 ms after the tap (3000 plus 100).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                }, 100);
            }
        }, 3000);


    }

    private boolean isDeviceConn() {//判断设备是否已经连接

        // Refuses when disconnected or while history data is syncing, showing a toast for each
        // case, so only a connected, idle band gets commands or opens child screens.
        if (!bleManager.isConnected()) {
            showToast(R.string.not_connected);
            return false;
        }
        if (bleManager.isSyncHistoryData()) {
            showToast(R.string.is_sync);
            return false;
        }
        return true;
    }
}
