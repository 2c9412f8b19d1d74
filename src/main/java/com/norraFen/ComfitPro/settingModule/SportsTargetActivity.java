/*
 * Lets the user pick a daily step goal from 1000 to 50000, in steps of 1000, on a number picker.
 * The stored goal, or 8000 when none is stored, sets the starting position, while getUserInfo
 * fetches the user record in the background. Each picker change saves the goal locally. Once the
 * user record has arrived, the change also updates the record, notifies target listeners, saves it
 * to the server behind a cancelable loading dialog and, on success, writes packed user and target
 * data to the device.
 */
package com.norraFen.ComfitPro.settingModule;

import android.text.TextUtils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.netModule.entity.user.UserInfoBean;
import com.norraFen.ComfitPro.observerModule.TargetChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceTarget;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

public class SportsTargetActivity extends TitleActivity implements NumberPickerView.OnValueChangeListener {

    private String strValue;
    private NumberPickerView numberPickerView;
    /**
     * Null until getUserInfo's callback fills it. While it is null, onValueChange skips the
     * notify, server and device steps.
     */
    private UserEntity userEntity;

    private String[] sportsTargetData;


    @Override
    public int loadLayout() {
        return R.layout.activity_setting_sports_target_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.mine_sports_target);

        //获取本地存储，如果为空当前目标为8000 否则为存储的 当前目标
        String value = SharedPrefereceTarget.read();
        if (TextUtils.isEmpty(value)) {
            value = "8000";
        }
        strValue = value;
        //获取用户信息
        getUserInfo();

        initData();
        numberPickerView = (NumberPickerView) findViewById(R.id.sports_target_picker);
        // The display strings are set before the range. The max is length - 1, which is 49 for the
        // 50 entries.
        numberPickerView.setDisplayedValues(sportsTargetData);
        numberPickerView.setMinValue(0);
        // With wrapping off, the wheel stops at 1000 and at 50000 instead of cycling.
        numberPickerView.setWrapSelectorWheel(false);
        numberPickerView.setMaxValue(sportsTargetData.length - 1);
        // The stored value picks the starting position: "8000" maps to index 7.
        numberPickerView.setValue(getIndex(value));
        numberPickerView.setOnValueChangedListener(this);
    }

    //生成1000到50000的目标步数
    private void initData() {
        // Entry i is i * 1000 + 1000, so index 0 is "1000" and index 49 is "50000".
        sportsTargetData = new String[50];
        for (int i = 0; i < sportsTargetData.length; i++) {
            sportsTargetData[i] = "" + (i * 1000 + 1000);
        }
    }

    //读取当前步数在数组的哪个位置
    public int getIndex(String value) {

        // Matching uses exact strings, so a stored "8500" or "08000" finds no entry.
        for (int i = 0; i < sportsTargetData.length; i++) {
            if (value.equals(sportsTargetData[i])) {
                return i;
            }
        }

        // The fallback index 7 is the "8000" entry, the same as the default goal.
        return 7;
    }



    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        strValue = sportsTargetData[newVal];
        // Saved locally on every change, even before the user record is available.
        SharedPrefereceTarget.save(sportsTargetData[newVal]);
        if (userEntity != null) {
            userEntity.setGoalStep(sportsTargetData[newVal]);
            // 通知目标已改变
            TargetChangeHelper.getInstance().notifyTargetChange(sportsTargetData[newVal]);
            //保存到服务器
            showLoadingDialog("");
            // Cancelable, so the user can dismiss the dialog while the save is in flight.
            setLoadingDialogCancelable(true);
            NetManager.getNetManager().saveUserInfo(userEntity, new YCResponseListener<YCRespData>() {
                @Override
                public void onSuccess(YCRespData respData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // The device is written only after the server accepts the save, and
                            // without tips, unlike the unit write in the settings screen.
                            bleManager.writeDataWithOutTips(DevDataUtil.packUserAndTarget());
                        }
                    });
                }

                @Override
                public void onError(int errorCode, final String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showFailDialog(error);
                        }
                    });
                    // The UI work is posted first, then base error handling runs on the callback's
                    // thread.
                    super.onError(errorCode, error);
                }
            });
        }
    }


    //获取用户信息
    private void getUserInfo() {
        NetManager.getNetManager().getUserInfo("", new YCResponseListener<YCRespData<UserInfoBean>>() {
            @Override
            public void onSuccess(YCRespData<UserInfoBean> data) {
                // The record from the response becomes the entity that onValueChange edits and
                // sends.
                userEntity = data.getData().getUserInfo();
            }

            @Override
            public void onError(int errorCode, String error) {
                // Only base handling runs, so userEntity stays null and later changes are saved
                // locally only.
                super.onError(errorCode, error);
            }
        });
    }

}
