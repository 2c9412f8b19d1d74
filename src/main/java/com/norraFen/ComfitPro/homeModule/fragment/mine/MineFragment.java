/*
 * Shows the user's nickname, avatar, step target and band connection state on the profile tab, and
 * sends taps on its rows to the matching screens. initView reads the stored user and, when there
 * is one, registers with the target, BLE connection, user-data and camera helpers; onDestroy
 * unregisters from all four. The callbacks that update views first check that the fragment is
 * attached and its views are bound, then post the update with runOnUiThread. A report row opens a
 * confirmation dialog that mails the BLE log directory with the user's id as body.
 */
package com.norraFen.ComfitPro.homeModule.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import basecamera.module.cfg.CameraSateHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.deviceModule.AddBandWristbandActivity;
import com.norraFen.ComfitPro.deviceModule.WristbandSettingActivity;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.observerModule.TargetChangeHelper;
import com.norraFen.ComfitPro.observerModule.UserDataChangeHelper;
import com.norraFen.ComfitPro.settingModule.FeedbackActivity;
import com.norraFen.ComfitPro.settingModule.SettingActivity;
import com.norraFen.ComfitPro.settingModule.SportsTargetActivity;
import com.norraFen.ComfitPro.settingModule.WebUserHelpActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceTarget;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.userModule.UserUtil;
import com.norraFen.ComfitPro.userModule.base.UserInfoActivity;

import java.io.File;

import me.panpf.sketch.SketchImageView;

import npLog.nopointer.core.NpLog;
import npLog.nopointer.mail.SendMailUtil;

import npble.nopointer.ble.conn.NpBleConnCallback;
import npble.nopointer.ble.conn.NpBleConnState;
import npble.nopointer.device.BleDevice;

import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.widget.TitleBar;

public class MineFragment extends BaseFragment implements NpBleConnCallback, TargetChangeHelper.TargetListener, UserDataChangeHelper.DataChangeListener , CameraSateHelper.CameraCallback {

    @BindView(R.id.mine_user_icon_imgView)
    SketchImageView sivUserHeader;

    @BindView(R.id.mine_user_id_txtView)
    TextView tvUserName;

    @BindView(R.id.user_sports_value_txtView)
    TextView tvTarget;

    @BindView(R.id.mine_ble_conn_state_tv)
    TextView tvConnState;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Log directory handed to the mail sender by the latest sendFileMail call.
     */
    File file = null;
    private UserEntity userEntity = null;
    /**
     * Built on first use in showReportException and reused; onDestroy dismisses and drops it.
     */
    QMUIDialog reportExceptionDialog = null;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initView() {

        titleBar.setTitle(R.string.main_nav_4);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setRightImage(R.mipmap.ico_edit_userinfo);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("isFirstUpdate", false);
                startActivity(intent);
            }
        });

        userEntity = SharedPrefereceUser.read();

        // With no stored user the method stops here, so no listener is registered and the target
        // and connection texts stay as laid out.
        if (userEntity == null) {
            return;
        }

        tvUserName.setText(userEntity.getNickName());
        UserUtil.showHeader(sivUserHeader, userEntity.getIconUrl());
        // Registered before the notify call below, so this fragment is already a listener when the
        // stored target is broadcast.
        TargetChangeHelper.getInstance().registerListener(this);
        String target = SharedPrefereceTarget.read();
        // A null or empty stored target falls back to "8000"; a stored "10000" is passed
        // unchanged.
        String targetValue = TextUtils.isEmpty(target) ? "8000" : target;
        TargetChangeHelper.getInstance().notifyTargetChange(targetValue);
        bleManager.registerConnCallback(this);
        UserDataChangeHelper.getInstance().registerListener(this);
        CameraSateHelper.getInstance().registerCallback(this);
        // Shows the current connection state right away instead of waiting for the next callback.
        refreshMyDeviceInfo();
    }

    @OnClick({R.id.mine_sports_target_view, R.id.mine_feedback_view, R.id.mine_wristband_view, R.id.mine_setting_view, R.id.exception_report_view, R.id.user_help_info})
    void itemClick(View view) {

        switch (view.getId()) {
            // 运动目标
            case R.id.mine_sports_target_view:
                startActivity(SportsTargetActivity.class);
                break;
            //功能反馈
            case R.id.mine_feedback_view:
                startActivity(FeedbackActivity.class);
                break;

            // 我的手环
            case R.id.mine_wristband_view:
                BleDevice bleDevice = SharedPrefereceDevice.read();
                LogUtil.e("debug==我的设备:" + new Gson().toJson(bleDevice));
                // No stored device, or one with an empty MAC, means nothing is bound, so the
                // add-band screen opens; otherwise the band settings screen.
                if (bleDevice == null || TextUtils.isEmpty(bleDevice.getMac())) {
                    startActivity(AddBandWristbandActivity.class);
                } else {
                    startActivity(WristbandSettingActivity.class);
                }

                break;
            // 设置
            case R.id.mine_setting_view:
                startActivity(SettingActivity.class);
                break;

            // 异常
            case R.id.exception_report_view:
                showReportException();
                break;

            case R.id.user_help_info:
                // Help opens only when connected and the device info holds a non-empty device
                // name; a missing info object also leads to the toast.
                if (bleManager.isConnected() && DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo() != null && !TextUtils.isEmpty(DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo().getDeviceName())) {
                    startActivity(WebUserHelpActivity.class);
                }else {
                    showToast(R.string.not_conn_for_user_help);
                }

                break;
        }
    }

    // region onConnState
    @Override
    public void onConnState(final NpBleConnState connState) {

        LogUtil.e("debug==onConnState====>" + connState);
        updateConnState(connState);
    }

    /**
     * Reads the stored device on every call, so binding or unbinding shows on the next state
     * update.
     */
    private void updateConnState(final NpBleConnState connState) {

        // Returns if the fragment is detached or its views are not bound, since both are needed to
        // post and show the text.
        if (getActivity() == null) {
            return;
        }

        if (tvConnState == null) {
            return;
        }

        BleDevice bleDevice = SharedPrefereceDevice.read();
        LogUtil.e("debug==我的设备:" + new Gson().toJson(bleDevice));
        // True only when a device is stored and its MAC is non-empty.
        final boolean isHaveBleMac = (bleDevice == null || TextUtils.isEmpty(bleDevice.getMac())) ? false : true;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Without a bound MAC the text is not_bind whatever the state; with one, CONNECTED
                // shows in the main color, CONNECTING and every other state in the disabled color.
                if (isHaveBleMac) {
                    if (connState == NpBleConnState.CONNECTED) {
                        tvConnState.setText(R.string.connected);
                        tvConnState.setTextColor(getResources().getColor(R.color.app_main_color));
                    } else if (connState == NpBleConnState.CONNECTING) {
                        tvConnState.setText(R.string.connect_ing);
                        tvConnState.setTextColor(getResources().getColor(R.color.disable_color));
                    } else {
                        tvConnState.setText(R.string.not_connected);
                        tvConnState.setTextColor(getResources().getColor(R.color.disable_color));
                    }
                } else {
                    tvConnState.setText(R.string.not_bind);
                    tvConnState.setTextColor(getResources().getColor(R.color.disable_color));
                }
            }
        });
    }
    // endregion

    // region onDestroy

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each of these matches a register call in initView, so no helper keeps calling this
        // fragment after it is gone.
        bleManager.unRegisterConnCallback(this);
        TargetChangeHelper.getInstance().unRegisterListener(this);
        UserDataChangeHelper.getInstance().unRegisterListener(this);
        CameraSateHelper.getInstance().unRegisterCallback(this);

        // Dismissed if still showing and then dropped, so a later showReportException would build
        // a fresh one.
        if (reportExceptionDialog != null) {
            if (reportExceptionDialog.isShowing()) {
                reportExceptionDialog.dismiss();
            }

            reportExceptionDialog = null;
        }
    }
    // endregion

    // region 用户属性相关

    @Override
    public void currentTarget(final String targetValue) {
        if (getActivity() == null) {
            return;
        }

        if (tvTarget == null) {
            return;
        }

        // Posted to the UI thread so the text is set there whatever thread delivered the target.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: target "8000" is shown as "8000" followed by the unit_step text.
                tvTarget.setText(targetValue + getResources().getString(R.string.unit_step));
            }
        });
    }

    @Override
    public void onCurrentUser(final UserEntity userEntity) {

        if (getActivity() == null) {
            return;
        }

        // The avatar view stands in for all bound views here: if views are unbound, nothing is
        // posted.
        if (sivUserHeader == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("debug==userINfo==>" + userEntity.toString());
                tvUserName.setText(userEntity.getNickName());
                UserUtil.showHeader(sivUserHeader, userEntity.getIconUrl());
            }
        });
    }
    // endregion

    // region 发送邮件
    private void sendEmail() {
        // The mail title is the app name and its body the user's uid.
        sendFileMail(getResources().getString(R.string.app_name_comift), UserUtil.getUid() );
    }

    public void sendFileMail(String title, String content) {
        // The loading dialog stays up until the send callback runs.
        showLoadingDialog("");
        LogUtil.e("debug===发送邮件");
        // The whole BLE log directory is what gets mailed, as returned by NpLog at send time.
        file = NpLog.getBleLogFileDir();
        SendMailUtil.send(file, "log-report@mail.example", title, content, new SendMailUtil.SendMailCallback() {
            @Override
            public void onSend(final boolean isSuccess) {
                // The callback may come after the fragment left its activity; then no result
                // dialog is shown.
                if (MineFragment.this.getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (isSuccess) {
                                // Both outcomes use showSuccessDialog; only the message differs.
                                showSuccessDialog("邮件发送成功");
                            } else {
                                showSuccessDialog("邮件发送失败");
                            }
                        }
                    });
                }
            }
        });
    }
    // endregion

    // region 异常上报

    private void showReportException() {
        // The dialog is built once; both actions dismiss it through the field, and confirm then
        // starts the mail send.
        if (reportExceptionDialog == null) {
            reportExceptionDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setMessage(getString(R.string.sure_report_exception))
                    .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            reportExceptionDialog.dismiss();
                        }
                    })
                    .addAction(0, getString(R.string.ok), 2, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            reportExceptionDialog.dismiss();
                            sendEmail();
                        }
                    }).create(R.style.QMUI_Dialog);
        }


        reportExceptionDialog.show();
    }

    // endregion

    @Override
    public void onTakePhotoSuccess(final String path) {
        // Returns early when detached, as getActivity is needed to post to the UI thread.
        if (getActivity() == null) {
            return;
        }

        // tvConnState serves as the check that views are still bound.
        if (tvConnState == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(getResources().getString(R.string.camera_save_success) + path);
                // The scan broadcast asks the system media scanner to index the saved file so it
                // shows up in gallery apps.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            }
        });
    }

    @Override
    public void onTakePhotoFailure(int errorCode) {

    }

    /**
     * Pulls the current state from bleManager and sends it down the same path as a connection
     * callback, so the text can be refreshed on demand.
     */
    public void refreshMyDeviceInfo() {
        if (getActivity() == null) {
            return;
        }

        if (tvConnState == null) {
            return;
        }

        onConnState(bleManager.getBleConnState());
    }
}
