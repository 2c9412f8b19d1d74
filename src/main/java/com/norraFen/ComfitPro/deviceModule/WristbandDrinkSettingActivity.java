/*
 * Edits the wristband's drink-reminder settings: on/off, start and end times, and reminder
 * interval. The values come from the saved SitNotRemindDrinkEntity, or from a new default entity
 * when none is stored. Each switch or picker change updates that one entity in place. It then
 * calls writeData, which saves the entity and sends its packed bytes to the band, so stored and
 * device settings change together.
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

public class WristbandDrinkSettingActivity extends TitleActivity {
    @BindView(R.id.drink_switchBtn_view)
    SwitchButton switchButton;
    @BindView(R.id.drink_start_time_txtView)
    TextView tvStartTime;
    @BindView(R.id.drink_end_time_txtView)
    TextView tvEndTime;
    @BindView(R.id.drink_time_txtView)
    TextView sedentaryTimeTxtView;

    /**
     * Interval as shown text; it is also the key used to preselect the matching entry in the
     * interval picker.
     */
    private String time;
    private SitNotRemindDrinkEntity sitNotRemindDrinkEntity = null;

    @Override
    public void initView() {
        super.initView();

        // A missing saved entity gives way to a new one with its own defaults, so the rest of the
        // screen never sees null.
        sitNotRemindDrinkEntity = SharedPrefereceSitNotRemindDrink.read();
        if (sitNotRemindDrinkEntity == null) {
            sitNotRemindDrinkEntity = new SitNotRemindDrinkEntity();
        }

        titleBar.setTitle(R.string.wristband_setting_drink);
        switchButton.setChecked(sitNotRemindDrinkEntity.isBoolDrinkEnable());
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                sitNotRemindDrinkEntity.setBoolDrinkEnable(isChecked);
                writeData();
            }
        });

        tvStartTime.setText(getFormatTime(sitNotRemindDrinkEntity.getIntDrinkStartHour(), sitNotRemindDrinkEntity.getIntDrinkStartMinute()));
        tvEndTime.setText(getFormatTime(sitNotRemindDrinkEntity.getIntDrinkEndHour(), sitNotRemindDrinkEntity.getIntDrinkEndMinute()));

        time = (sitNotRemindDrinkEntity.getIntDrinkDuration())+"";
        sedentaryTimeTxtView.setText(time + getResources().getString(R.string.minute));

    }

    /**
     * One handler for the three rows; the time pickers report hour in options1 and minute in
     * option2.
     */
    @OnClick({R.id.drink_start_time_view, R.id.drink_end_time_view ,R.id.drink_time_view })
    void click(View view) {

        switch (view.getId()) {
            case R.id.drink_start_time_view:
                PickerBuilderUtils.getOptionTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvStartTime.setText(getFormatTime(options1, option2));
                        sitNotRemindDrinkEntity.setIntDrinkStartHour(options1);
                        sitNotRemindDrinkEntity.setIntDrinkStartMinute(option2);
                        writeData();
                    }
                }, getString(R.string.start_time), sitNotRemindDrinkEntity.getIntDrinkStartHour(), sitNotRemindDrinkEntity.getIntDrinkStartMinute()).show();
                break;
            case R.id.drink_end_time_view:
                PickerBuilderUtils.getOptionTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvEndTime.setText(getFormatTime(options1, option2));
                        sitNotRemindDrinkEntity.setIntDrinkEndHour(options1);
                        sitNotRemindDrinkEntity.setIntDrinkEndMinute(option2);
                        writeData();
                    }
                }, getString(R.string.end_time), sitNotRemindDrinkEntity.getIntDrinkEndHour(), sitNotRemindDrinkEntity.getIntDrinkEndMinute()).show();
                break;
            case R.id.drink_time_view:
                PickerBuilderUtils.getDrinkTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picked list entry is a number as text; Integer.valueOf turns it into
                        // minutes for the entity, and it also becomes the new preselect key.
                        time = PickerBuilderUtils.getDrinkDataArrayList().get(options1);
                        sitNotRemindDrinkEntity.setIntDrinkDuration(Integer.valueOf(time));
                        writeData();
                        sedentaryTimeTxtView.setText(time + getResources().getString(R.string.minute));
                    }
                }, getString(R.string.minute), "", PickerBuilderUtils.getDrinkDataArrayList().indexOf(time)).show();
                break;

        }

    }

    /**
     * Saves locally before sending to the band; the send goes through
     * bleManager.writeDataWithOutTips.
     */
    private void writeData() {
        SharedPrefereceSitNotRemindDrink.save(sitNotRemindDrinkEntity);
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(sitNotRemindDrinkEntity));
    }

    /**
     * Zero-pads both parts: hour 8, minute 5 gives "08:05".
     */
    private String getFormatTime(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_drink_setting_layout;
    }
}
