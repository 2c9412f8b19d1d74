/*
 * Edits one alarm: its name, start hour and minute, and its repeat cycle. The alarm arrives in the
 * intent extra "data" (a blank one if absent) and is shown through two number pickers and a name
 * field. It is passed to WeekActivity to choose the repeat days, and the alarm that comes back is
 * displayed. Saving copies the pickers and name into the alarm and returns it as this screen's
 * result, but only when WeekNameUtils gives a non-empty name for its cycle.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DevClockEntity;

import ixnebex.runchinaup.util.log.LogUtil;

public class AlarmClockSettingActivity extends TitleActivity {

    @BindView(R.id.repeat_value_txtView)
    TextView repeatTxtView;
    @BindView(R.id.clock_name_editTxt)
    EditText clockNameEditTxt;
    @Override
    public int loadLayout() {
        return R.layout.activity_alarm_clock_setting;
    }

    private DevClockEntity devClockEntity = null;

    private NumberPickerView hourPicker;
    private NumberPickerView minutePicker;
    private String[] hours;
    private String[] minutes;

    /**
     * Request code for the WeekActivity round trip. onActivityResult checks for it before
     * accepting the returned alarm.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    public void initView() {
        super.initView();
        devClockEntity = (DevClockEntity) getIntent().getSerializableExtra("data");
        if (devClockEntity == null) {
            devClockEntity = new DevClockEntity();
        }
        titleBar.setTitle(R.string.wristband_setting_alarm_clock);
        titleBar.setRightText(R.string.save);
        // The right title button is routed to click, so Save shares its code path with the repeat
        // row.
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v);
            }
        });
        // The label arrays must exist before the pickers are set up below, because their lengths
        // set the maximum values.
        initData();

        hourPicker = (NumberPickerView) findViewById(R.id.hour_picker);
        hourPicker.setDisplayedValues(hours);
        hourPicker.setMinValue(0);
        // Picker values are indexes into the label arrays, 0..23 for hours and 0..59 for minutes.
        hourPicker.setMaxValue(hours.length - 1);
        minutePicker = (NumberPickerView) findViewById(R.id.minute_picker);
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        refreshUI();
    }

    private void initData(){
        // Labels are zero-padded, so hours[7] is "07". Because each label is its own index padded,
        // Integer.valueOf on it gives back the index.
        hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = String.format("%02d" , i);
        }
        minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = String.format("%02d" , i);
        }
    }

    @OnClick({R.id.clock_repeat_view , R.id.rightView})
    void click(View v){
        switch (v.getId()) {
            case R.id.clock_repeat_view:
                // The current name and time are copied into the alarm before leaving, so they
                // survive the trip through WeekActivity, which receives this alarm and sends it
                // back.
                devClockEntity.setName(clockNameEditTxt.getText().toString());
                // For example, picker value 9 maps to hours[9] = "09", which parses back to 9.
                devClockEntity.setStartHour(Integer.valueOf(hours[hourPicker.getValue()]));
                devClockEntity.setStartMinute(Integer.valueOf(minutes[minutePicker.getValue()]));
                LogUtil.e("debug=fuck闹钟:" + new Gson().toJson(devClockEntity));
                Intent intent=new Intent(this, WeekActivity.class);
                intent.putExtra("data", devClockEntity);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rightView://保存
                //获取选择的日期
                String repeatStr = WeekNameUtils.getWeekRepeatModeName(devClockEntity.getCycle());
                if(TextUtils.isEmpty(repeatStr)){
                    showToast(R.string.select_week);
                    return;
                }

                devClockEntity.setName(clockNameEditTxt.getText().toString());
                devClockEntity.setStartHour(Integer.valueOf(hours[hourPicker.getValue()]));
                devClockEntity.setStartMinute(Integer.valueOf(minutes[minutePicker.getValue()]));
                // The edited alarm is returned under the same "data" key it arrived with, for the
                // caller's onActivityResult.
                setResult(RESULT_OK, new Intent().putExtra("data", devClockEntity));
                finish();
                break;
        }
    }

    /**
     * Pushes the alarm into the widgets. The cursor is placed at the end of the name so typing
     * appends to it.
     */
    private void refreshUI() {
        hourPicker.setValue(devClockEntity.getStartHour());
        minutePicker.setValue(devClockEntity.getStartMinute());
        repeatTxtView.setText(WeekNameUtils.getWeekRepeatModeName(devClockEntity.getCycle()));
        clockNameEditTxt.setText(devClockEntity.getName());
        clockNameEditTxt.setSelection(clockNameEditTxt.length());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE:
                    // Replaces the working alarm with the one WeekActivity returned, which carries
                    // the name and time copied in before leaving plus the chosen repeat cycle.
                    devClockEntity = (DevClockEntity) data.getSerializableExtra("data");
                    refreshUI();
                    break;

            }
        }
    }
}
