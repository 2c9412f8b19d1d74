/*
 * Settings screen for password change, logout, the about page, and length and temperature units.
 * The unit choice lives in unitEntity, loaded from preferences or defaulted. Each picker selection
 * writes the chosen index into it, refreshes the labels, saves it, notifies unit listeners and
 * sends packed unit bytes to the device through bleManager. Logout, after a confirm dialog, clears
 * the stored user and token, disconnects the device, closes the open activities and opens the
 * login screen. The change-password row is shown only for login type 0.
 */
package com.norraFen.ComfitPro.settingModule;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.sharedpreferences.bean.LoginBean;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ComfitPro.userModule.base.UpdatePwdActivity;
import com.norraFen.ComfitPro.utils.ActivityManager;
import com.norraFen.ComfitPro.viewModule.pickerView.PickerBuilderUtils;

public class SettingActivity extends TitleActivity implements View.OnClickListener {

    private float[] outerRadian = {100, 100, 100, 100, 100, 100, 100, 100};

    @BindView(R.id.setting_update_pwd_view)
    View viewItemUpdatePassword;

    @BindView(R.id.setting_unit_length_tv)
    TextView tvUnitLength;
    @BindView(R.id.setting_unit_temp_tv)
    TextView tvUnitTemp;

    @Override
    public int loadLayout() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.mine_setting);

        // A null read from preferences is replaced by a fresh entity, so updateShow and the
        // pickers always have an entity to read.
        unitEntity = SharedPrefereceUnit.read();
        if (unitEntity == null) {
            unitEntity = new DevUnitEntity();
        }

        updateShow();
        LoginBean loginBean = SharedPrefereceLogin.read();
        // Only login type 0 shows the change-password row. A missing login record hides it.
        if (loginBean != null && loginBean.getLoginType() == 0) {
            viewItemUpdatePassword.setVisibility(View.VISIBLE);
        } else {
            viewItemUpdatePassword.setVisibility(View.GONE);
        }

    }

    /**
     * The same handler serves the ButterKnife bindings and, through View.OnClickListener, any
     * directly set listener. The view id selects the branch.
     */
    @Override
    @OnClick({R.id.setting_update_pwd_view, R.id.setting_exit_btn, R.id.setting_about_view,
            R.id.setting_unit_length_v, R.id.setting_unit_temp_v})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_update_pwd_view:
                startActivity(UpdatePwdActivity.class);
                break;

            case R.id.setting_exit_btn:
                showExitDialog();
                break;

            case R.id.setting_about_view:
                startActivity(AboutActivity.class);
                break;

            case R.id.setting_unit_length_v:
                // The picker opens at the current length index and returns the chosen position in
                // options1. That position is stored directly as the unit value, so the list order
                // must match the 0/1 meaning read by updateShow.
                PickerBuilderUtils.getDefaultPickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        unitEntity.setIntUnitLength(options1);
                        setAndSaveUnit();
                    }
                }, getResources().getString(R.string.unit_length_setting), "",
                        unitEntity.getIntUnitLength(),
                        PickerBuilderUtils.getUnitLengthDataArrayList(this)).show();
                break;

            case R.id.setting_unit_temp_v:
                // Works like the length picker: the chosen position becomes the temperature unit
                // value read by updateShow.
                PickerBuilderUtils.getDefaultPickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        unitEntity.setIntUnitTemp(options1);
                        setAndSaveUnit();
                    }
                }, getResources().getString(R.string.unit_temp_setting), "",
                        unitEntity.getIntUnitTemp(),
                        PickerBuilderUtils.getUnitTempDataArrayList(this)).show();
                break;
        }
    }

    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.exit_dialog_content))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        // For login type 0 the saved password is blanked but the login record is
                        // kept and saved back. Other types save the record unchanged.
                        LoginBean loginBean = SharedPrefereceLogin.read();
                        if (loginBean != null && loginBean.getLoginType() == 0) {
                            loginBean.setPwd("");
                        }
                        SharedPrefereceLogin.save(loginBean);

                        // Stored user data is cleared and the device disconnected before the token
                        // is cleared and the activity stack is closed. The login screen is started
                        // after closeAll, so it is not among the activities closed.
                        SharedPrefereceUser.clear();
                        dialog.dismiss();
                        bleManager.disConnectDevice();
                        SharedPrefereceToken.clear();
                        //清除当前栈内Activity
                        ActivityManager.getInstance().closeAll();
                        startActivity(LoginAndRegisterActivity.class);
                    }
                })
                .create(R.style.QMUI_Dialog).show();

    }

    //单位
    private DevUnitEntity unitEntity = null;

    //单位修改后刷新
    private void updateShow() {

        //0为公制，1为英制
        if (unitEntity.getIntUnitLength() == 0) {
            // Any value other than 0 shows the imperial label, for example 1 or an unexpected 2.
            tvUnitLength.setText(R.string.unit_metric);
        } else {
            tvUnitLength.setText(R.string.unit_expressed);
        }

        //0为摄氏度，1为华氏度
        if (unitEntity.getIntUnitTemp() == 0) {
            // As with length, any value other than 0 shows the Fahrenheit label.
            tvUnitTemp.setText(R.string.unit_temp_c_with_name);
        } else {
            tvUnitTemp.setText(R.string.unit_temp_f_with_name);
        }
    }

    /**
     * The order is: labels refreshed, entity saved, listeners notified, then packed unit data
     * written to the device with tips. The null check returns before any of these steps if no
     * entity is set.
     */
    private void setAndSaveUnit(){
        if (unitEntity == null) {
            return;
        }
        updateShow();

        SharedPrefereceUnit.save(unitEntity);
        //通知单位已改变，并写入设备
        UnitChangeHelper.getInstance().notifyUnitChange(unitEntity);
        bleManager.writeDataWithTips(DevDataUtil.arrBytePackData(unitEntity));
    }
}
