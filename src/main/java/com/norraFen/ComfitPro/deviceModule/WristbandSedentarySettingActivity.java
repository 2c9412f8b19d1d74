/*
 * Shows and edits the wristband's long-sit reminder: an on/off switch, a start and end time, and a
 * reminder interval in minutes. initView loads the stored SitNotRemindDrinkEntity, or a new one
 * when nothing is stored, and fills the views from it. Every later change (the switch, either time
 * picker or the interval picker) edits that one shared entity in place and then calls writeData.
 * writeData both saves the entity locally and sends it over BLE.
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

/**
 * 久坐提醒界面
 */
public class WristbandSedentarySettingActivity extends TitleActivity {


    @BindView(R.id.sedentary_switchBtn_view)
    SwitchButton switchButton;
    @BindView(R.id.long_sit_start_time_txtView)
    TextView tvStartTime;
    @BindView(R.id.long_sit_end_time_txtView)
    TextView tvEndTime;
    @BindView(R.id.sedentary_time_txtView)
    TextView sedentaryTimeTxtView;

    /**
     * Interval held as the same string the picker list holds, so indexOf(time) can preselect the
     * current entry; a value absent from the list gives -1.
     */
    private String time;

    /**
     * One entity shared by all listeners; writeData always sends the whole object, not just the
     * field that changed.
     */
    private SitNotRemindDrinkEntity sitNotRemindDrinkEntity = null;

    @Override
    public void initView() {
        super.initView();
        sitNotRemindDrinkEntity = SharedPrefereceSitNotRemindDrink.read();

        // Falls back to a new entity when nothing is stored, so the listeners below never
        // dereference null.
        if (sitNotRemindDrinkEntity == null) {
            sitNotRemindDrinkEntity = new SitNotRemindDrinkEntity();
        }

        titleBar.setTitle(R.string.wristband_setting_sedentary);
        // The checked state is set before the listener is attached, so loading the saved value
        // does not trigger a write back to the band.
        switchButton.setChecked(sitNotRemindDrinkEntity.isBoolLongSitEnable());
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                sitNotRemindDrinkEntity.setBoolLongSitEnable(isChecked);
                writeData();
            }
        });

        tvStartTime.setText(getFormatTime(sitNotRemindDrinkEntity.getIntLongSitStartHour(), sitNotRemindDrinkEntity.getIntLongSitStartMinute()));
        tvEndTime.setText(getFormatTime(sitNotRemindDrinkEntity.getIntLongSitEndHour(), sitNotRemindDrinkEntity.getIntLongSitEndMinute()));
        // String concatenation turns the stored minutes into text, e.g. 45 becomes "45".
        time = sitNotRemindDrinkEntity.getIntLongSitDuration() + "";
        sedentaryTimeTxtView.setText(time + getResources().getString(R.string.minute));
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_sedentary_setting_layout;
    }

    @SuppressWarnings({"unused"})
    @OnClick({R.id.long_sit_start_time_view, R.id.long_sit_end_time_view, R.id.sedentary_time_view})
    void click(View view) {
        switch (view.getId()) {
            case R.id.long_sit_start_time_view:
                // The picker opens at the stored start hour and minute; on confirm, options1 is
                // taken as the hour and option2 as the minute.
                PickerBuilderUtils.getOptionTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvStartTime.setText(getFormatTime(options1, option2));
                        sitNotRemindDrinkEntity.setIntLongSitStartHour(options1);
                        sitNotRemindDrinkEntity.setIntLongSitStartMinute(option2);
                        writeData();
                    }
                }, getString(R.string.start_time), sitNotRemindDrinkEntity.getIntLongSitStartHour(), sitNotRemindDrinkEntity.getIntLongSitStartMinute())
                        .show();
                break;
            case R.id.long_sit_end_time_view:
                PickerBuilderUtils.getOptionTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvEndTime.setText(getFormatTime(options1, option2));
                        sitNotRemindDrinkEntity.setIntLongSitEndHour(options1);
                        sitNotRemindDrinkEntity.setIntLongSitEndMinute(option2);
                        writeData();
                    }
                }, getString(R.string.end_time), sitNotRemindDrinkEntity.getIntLongSitEndHour(), sitNotRemindDrinkEntity.getIntLongSitEndMinute())
                        .show();
                break;
            case R.id.sedentary_time_view:
                PickerBuilderUtils.getSedentaryTimePickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The chosen index is looked up in the same list used for preselection,
                        // then parsed back to an int, e.g. "30" gives 30.
                        time = PickerBuilderUtils.getSedentaryDataArrayList().get(options1);
                        sitNotRemindDrinkEntity.setIntLongSitDuration(Integer.valueOf(time));
                        writeData();
                        sedentaryTimeTxtView.setText(time + getResources().getString(R.string.minute));
                    }
                }, getString(R.string.minute), "", PickerBuilderUtils.getSedentaryDataArrayList().indexOf(time)).show();
                break;
        }
    }

    /**
     * Saves first, then packs the same entity into bytes for the band, so the stored and sent
     * settings come from the same object.
     */
    private void writeData() {
        SharedPrefereceSitNotRemindDrink.save(sitNotRemindDrinkEntity);
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(sitNotRemindDrinkEntity));
    }

    private String getFormatTime(int hour, int minute) {
        // Zero-pads both parts to two digits, e.g. hour 7 and minute 5 give "07:05".
        return String.format("%02d:%02d", hour, minute);
    }
}
