/*
 * Edits the wristband's periodic heart-rate measurement: on/off and interval in minutes. The
 * values come from the saved SleepRemindHrLockEntity, or from a new default entity when none is
 * stored. The switch and the interval picker each change that entity in place and call writeData.
 * writeData saves the entity and sends its packed bytes to the band through bleManager.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSleepRemindLock;
import com.norraFen.ComfitPro.viewModule.pickerView.PickerBuilderUtils;
import com.suke.widget.SwitchButton;

public class WristbandHrSettingActivity extends TitleActivity {
    @BindView(R.id.hr_switchBtn_view)
    SwitchButton switchButton;
    @BindView(R.id.drink_time_txtView)
    TextView sedentaryTimeTxtView;

    /**
     * Interval as shown text, also used to preselect the picker entry that matches it.
     */
    private String time;
    private SleepRemindHrLockEntity sleepRemindHrLockEntity = null;

    @Override
    public void initView() {
        super.initView();

        // With no saved entity a new one is used, so later calls never see null.
        sleepRemindHrLockEntity = SharedPrefereceSleepRemindLock.read();
        if (sleepRemindHrLockEntity == null) {
            sleepRemindHrLockEntity = new SleepRemindHrLockEntity();
        }

        titleBar.setTitle(R.string.wristband_setting_hr);
        switchButton.setChecked(sleepRemindHrLockEntity.isBoolHrMeasureCycle());
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                sleepRemindHrLockEntity.setBoolHrMeasureCycle(isChecked);
                writeData();
            }
        });

        time = (sleepRemindHrLockEntity.getIntHrMeasureDuration())+"";
        sedentaryTimeTxtView.setText(time + getResources().getString(R.string.minute));

    }

    @OnClick({R.id.hr_time_view })
    void click(View view) {

        switch (view.getId()) {
            case R.id.hr_time_view:
                // The picker opens on the entry whose text equals the stored interval.
                PickerBuilderUtils.getHrTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picked entry is numeric text: it is converted to minutes for the
                        // entity and also kept as the new display and preselect value.
                        time = PickerBuilderUtils.getHrDataArrayList().get(options1);
                        sleepRemindHrLockEntity.setIntHrMeasureDuration(Integer.valueOf(time));
                        writeData();
                        sedentaryTimeTxtView.setText(time + getResources().getString(R.string.minute));
                    }
                }, getString(R.string.minute), "", PickerBuilderUtils.getHrDataArrayList().indexOf(time)).show();
                break;

        }

    }

    /**
     * Local save comes first, then the packed entity is sent to the band.
     */
    private void writeData() {
        SharedPrefereceSleepRemindLock.save(sleepRemindHrLockEntity);
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(sleepRemindHrLockEntity));
    }

    /**
     * Formats as zero-padded hours and minutes, e.g. 7 and 30 give "07:30".
     */
    private String getFormatTime(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_hr_setting_layout;
    }
}
