/*
 * Lets the user pick the hours at which the wristband's sleep period starts and ends, and turn the
 * two time rows on or off. initView loads the stored settings entity, or a fresh one when nothing
 * is stored, and shows both hours. Tapping a row opens an hour picker, and the chosen hour updates
 * the label and the entity. Every change then goes through writeData, which saves the entity
 * locally and sends the same entity to the band.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSleepRemindLock;
import com.norraFen.ComfitPro.viewModule.pickerView.PickerBuilderUtils;
import com.suke.widget.SwitchButton;

public class WristbandSleepModeSettingActivity extends TitleActivity implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {

    @BindView(R.id.sleep_mode_start_time_txtView)
    TextView tvStartTime;
    @BindView(R.id.sleep_mode_end_time_txtView)
    TextView tvEndTime;
    @BindView(R.id.sleep_mode_switchBtn_view)
    SwitchButton sbSleepEnable;

    private View startTimeView;
    private View endTimeView;

    /**
     * A single entity shared by both pickers, the switch and writeData. It must be loaded in
     * initView before any click, since every handler uses it.
     */
    private SleepRemindHrLockEntity sleepRemindHrLockEntity = null;
    @Override
    public int loadLayout() {
        return R.layout.activity_sleep_mode_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // A null read is treated as no saved settings, and a default entity is used instead.
        sleepRemindHrLockEntity = SharedPrefereceSleepRemindLock.read();
        if (sleepRemindHrLockEntity == null) {
            sleepRemindHrLockEntity = new SleepRemindHrLockEntity();
        }
        titleBar.setTitle(R.string.wristband_setting_sleep);
        startTimeView = findViewById(R.id.sleep_mode_start_time_view);
        startTimeView.setOnClickListener(this);
        endTimeView = findViewById(R.id.sleep_mode_end_time_view);
        endTimeView.setOnClickListener(this);
        sbSleepEnable.setOnCheckedChangeListener(this);
        // The band keeps whole hours only.
        tvStartTime.setText(getFormatTime(sleepRemindHrLockEntity.getIntSleepStartHour(), 0));
        tvEndTime.setText(getFormatTime(sleepRemindHrLockEntity.getIntSleepEndHour(), 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sleep_mode_start_time_view:
                // The picker opens on the stored start hour, and on confirm the selected option
                // index is used directly as the hour.
                PickerBuilderUtils.getDefaultPickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int hour, int i1, int i2, View view) {
                        tvStartTime.setText(getFormatTime(hour, 0));
                        sleepRemindHrLockEntity.setIntSleepStartHour(hour);
                        writeData();
                    }
                }, getString(R.string.start_time), getString(R.string.time_hour),
                        sleepRemindHrLockEntity.getIntSleepStartHour(), PickerBuilderUtils.getTimeDataArrayList()).show();
                break;
            case R.id.sleep_mode_end_time_view:
                // Same flow as the start row, but it reads and writes the end hour.
                PickerBuilderUtils.getDefaultPickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int hour, int i1, int i2, View view) {
                        tvEndTime.setText(getFormatTime(hour, 0));
                        sleepRemindHrLockEntity.setIntSleepEndHour(hour);
                        writeData();
                    }
                }, getString(R.string.end_time), getString(R.string.time_hour),
                        sleepRemindHrLockEntity.getIntSleepEndHour(), PickerBuilderUtils.getTimeDataArrayList()).show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The switch only enables or disables the two time rows. It then writes the entity as it
        // stands.
        startTimeView.setEnabled(isChecked);
        endTimeView.setEnabled(isChecked);
        writeData();
    }

    /***
     * 时间格式
     * */
    private String getFormatTime(int hour , int minute){
        // Zero-pads both parts, so hour 7 and minute 0 give "07:00".
        return String.format("%02d:%02d" , hour  , minute);
    }

    private void writeData(){
        // The local save comes first. Then the same entity is packed into bytes by DevDataUtil and
        // handed to bleManager for the band.
        SharedPrefereceSleepRemindLock.save(sleepRemindHrLockEntity);
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(sleepRemindHrLockEntity));
    }
}
