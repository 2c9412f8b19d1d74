/*
 * Settings screen for the band's not-remind period: one switch enables it and two rows open a time
 * picker for the start and end. initView loads the stored entity once, or a new default one if
 * none is stored, and shows the times as HH:mm text. Every change updates the entity, saves it to
 * shared preferences and sends it to the device over BLE through writeData.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.SitNotRemindDrinkEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSitNotRemindDrink;
import com.norraFen.ComfitPro.viewModule.pickerView.PickerBuilderUtils;
import com.suke.widget.SwitchButton;

public class WristbandNotRemindModeSettingActivity extends TitleActivity implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {
    @BindView(R.id.not_remind_mode_switchBtn_view)
    SwitchButton sbNotRemindpEnable;
    @BindView(R.id.sleep_mode_start_time_txtView)
    TextView tvStartTime;
    @BindView(R.id.sleep_mode_end_time_txtView)
    TextView tvEndTime;

    /**
     * Holds the not-remind fields edited here; writeData sends the whole entity, so any fields
     * this screen does not touch go out with their stored values.
     */
    private SitNotRemindDrinkEntity sitNotRemindDrinkEntity = null;

    @Override
    public int loadLayout() {
        return R.layout.activity_not_remind_mode_layout;
    }

    @Override
    public void initView() {
        super.initView();
        sitNotRemindDrinkEntity = SharedPrefereceSitNotRemindDrink.read();
        if (sitNotRemindDrinkEntity == null) {
            sitNotRemindDrinkEntity = new SitNotRemindDrinkEntity();
        }
        titleBar.setTitle(R.string.wristband_setting_not_remind);

        // The checked state is set before the listener is attached, so loading does not write back
        // to the device.
        sbNotRemindpEnable.setChecked(sitNotRemindDrinkEntity.isBoolNotRemindEnable());
        sbNotRemindpEnable.setOnCheckedChangeListener(this);

        tvStartTime.setText(getFormatTime(sitNotRemindDrinkEntity.getIntNotRemindStartHour(), sitNotRemindDrinkEntity.getIntNotRemindStartMinute()));
        tvEndTime.setText(getFormatTime(sitNotRemindDrinkEntity.getIntNotRemindEndHour(), sitNotRemindDrinkEntity.getIntNotRemindEndMinute()));
    }

    @OnClick({R.id.sleep_mode_start_time_view, R.id.sleep_mode_end_time_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_mode_start_time_view:
                // The picker opens at the stored start time; its first two option indexes are
                // taken as hour and minute, and the third is ignored.
                PickerBuilderUtils.getOptionTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int hour, int minute, int i2, View v) {
                        // Text, entity and device are updated together, and only when a choice is
                        // confirmed.
                        tvStartTime.setText(getFormatTime(hour, minute));
                        sitNotRemindDrinkEntity.setIntNotRemindStartHour(hour);
                        sitNotRemindDrinkEntity.setIntNotRemindStartMinute(minute);
                        writeData();
                    }
                }, getString(R.string.start_time), sitNotRemindDrinkEntity.getIntNotRemindStartHour(),
                        sitNotRemindDrinkEntity.getIntNotRemindStartMinute()).show();
                break;
            case R.id.sleep_mode_end_time_view:
                PickerBuilderUtils.getOptionTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int hour, int minute, int i2, View v) {
                        tvEndTime.setText(getFormatTime(hour, minute));
                        sitNotRemindDrinkEntity.setIntNotRemindEndHour(hour);
                        sitNotRemindDrinkEntity.setIntNotRemindEndMinute(minute);
                        writeData();
                    }
                }, getString(R.string.end_time), sitNotRemindDrinkEntity.getIntNotRemindEndHour(),
                        sitNotRemindDrinkEntity.getIntNotRemindEndMinute()).show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only the enable flag changes; the start and end times are sent unchanged.
        sitNotRemindDrinkEntity.setBoolNotRemindEnable(isChecked);
        writeData();
    }

    /**
     * Zero-pads both parts, e.g. 7 and 5 give 07:05.
     */
    private String getFormatTime(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * Saves locally first, then packs the entity and writes it to the device.
     */
    private void writeData() {
        SharedPrefereceSitNotRemindDrink.save(sitNotRemindDrinkEntity);
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(sitNotRemindDrinkEntity));
    }
}
