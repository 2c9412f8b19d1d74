/*
 * Shows a fixed set of three alarms, each with its time, its name plus repeat description, and an
 * on/off switch. The alarms come from storage, or are three blank alarms when nothing is stored,
 * and are kept in alarmClockBeanList, whose positions match the three rows. Tapping a row opens
 * AlarmClockSettingActivity with that alarm and uses its position as the request code, and the
 * returned alarm replaces that position. Any switch change or returned edit saves the whole list
 * locally and sends it to the band in one write.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindViews;
import butterknife.OnClick;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DevClockEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceClock;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟
 */
public class DevAlarmClockListActivity extends TitleActivity {

    @BindViews({R.id.clock_info_txtView_1 , R.id.clock_info_txtView_2 , R.id.clock_info_txtView_3})
    TextView[] arrTextClockInfo;
    @BindViews({R.id.clock_time_txtView_1 , R.id.clock_time_txtView_2 , R.id.clock_time_txtView_3})
    TextView[] arrTextClockTime;
    @BindViews({R.id.clock_switchbtn_1 , R.id.clock_switchbtn_2 , R.id.clock_switchbtn_3})
    SwitchButton[] arrSwitchButton;
    @BindArray(R.array.default_clock_name_arr)
    String[] clockNameArr;

    /**
     * Index i corresponds to row i of each bound array. refreshClockList reads positions 0..2, so
     * the list needs at least three entries.
     */
    private List<DevClockEntity> alarmClockBeanList = new ArrayList<>();

    @Override
    public int loadLayout() {
        return R.layout.activity_alarm_clock;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.wristband_setting_alarm_clock);
        initAlarmClockList();
    }

    private void initAlarmClockList(){
        List<DevClockEntity> tempList = SharedPrefereceClock.read();
        // Defaults are created only when nothing was read. A stored list is used as it is.
        if(tempList == null){//默认创建3个闹钟
            tempList = new ArrayList<>();
            for (int i = 0; i < 3; i ++)
                tempList.add(new DevClockEntity());
        }
        //加载到本地集合，方便操作，然后刷新 UI
        alarmClockBeanList.clear();
        alarmClockBeanList.addAll(tempList);
        refreshClockList();
        //设置 监听器
        for (int i = 0; i < arrSwitchButton.length; i++) {
            // Captured per row, so each listener updates its own alarm.
            final int index = i;
            arrSwitchButton[i].setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    alarmClockBeanList.get(index).setEnable(isChecked);
                    //保存数据， 写出数据。
                    writeAndSaveData();
                }
            });
        }
    }

    private void refreshClockList(){
        // runOnUiThread runs the block at once on the main thread and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < arrTextClockInfo.length; i++) {
                    DevClockEntity alarmClockItem = alarmClockBeanList.get(i);
                    // For example, hour 6 and minute 5 show as "06:05".
                    String clockTime = String.format("%02d:%02d" , alarmClockItem.getStartHour() , alarmClockItem.getStartMinute());
                    arrTextClockTime[i].setText(clockTime);
                    // A blank name is filled from the default name array by row and stored in the
                    // entity, so the default is saved with the next write.
                    if (TextUtils.isEmpty(alarmClockItem.getName())) {
                        alarmClockItem.setName(clockNameArr[i]);
                    }
                    String repeatName = WeekNameUtils.getWeekRepeatModeName(alarmClockItem.getCycle());
                    // The row text is the alarm name and its repeat name joined with " , ".
                    arrTextClockInfo[i].setText(alarmClockItem.getName() + " , " + repeatName);
                    arrSwitchButton[i].setChecked(alarmClockItem.isEnable());
                }
            }
        });
    }





    /**
     * Maps each row's view id to its list position 0, 1 or 2.
     */
    @OnClick({R.id.clock_item_rl_1 , R.id.clock_item_rl_2 , R.id.clock_item_rl_3})
    void onItemClick(View v){
        switch (v.getId()) {
            case R.id.clock_item_rl_1:
                onItemClick(0);
                break;
            case R.id.clock_item_rl_2:
                onItemClick(1);
                break;
            case R.id.clock_item_rl_3:
                onItemClick(2);
                break;
        }
    }

    private void onItemClick(int pos){
        DevClockEntity alarmClockBean = alarmClockBeanList.get(pos);
        Intent intent = new Intent(this , AlarmClockSettingActivity.class);
        intent.putExtra("data" , alarmClockBean);
        // The position doubles as the request code, so onActivityResult knows which slot to
        // replace.
        startActivityForResult(intent , pos);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            DevClockEntity alarmClockBean = (DevClockEntity) data.getSerializableExtra("data");
            // Any RESULT_OK replaces the slot at index requestCode with the returned alarm, then
            // redraws the rows before saving.
            alarmClockBeanList.set(requestCode , alarmClockBean);
            refreshClockList();
            writeAndSaveData();
        }
    }

    /**
     * 保存数据，并且写出数据,
     * */
    private void writeAndSaveData(){

        // The full list is saved and packed into one payload, so every change resends all the
        // alarms together.
        SharedPrefereceClock.save(alarmClockBeanList);
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(alarmClockBeanList));
    }
}
