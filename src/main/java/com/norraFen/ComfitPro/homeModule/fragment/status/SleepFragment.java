/*
 * Shows today's sleep summary and segment chart from the phone's local database, and reloads them
 * when the device reports today's sleep or a sleep sync finishes. initView registers the fragment
 * with DevSleepUtil and SyncDataUtil, then loads once. Every load looks up the current user's
 * record for today's date, then decodes its hex string into per-minute entries for the chart and
 * fills the total, deep, light and awake hour and minute fields. Loads go through the activity's
 * UI thread, and they are skipped when the fragment has no activity or its views are not bound
 * yet.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.bleModule.sleep.DevMinuteSleepBean;
import com.norraFen.ComfitPro.bleModule.sleep.DevSleepCallback;
import com.norraFen.ComfitPro.bleModule.sleep.DevSleepUtil;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep.SleepHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.util.TimeUtil;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepServiceImpl;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataType;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.userModule.UserUtil;
import com.norraFen.ComfitPro.viewModule.CircleProgressWithStepSleepView;
import com.norraFen.ComfitPro.viewModule.sleepView.SleepTableView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * 读取手机端保存的当天睡眠数据,同步完成后重新加载
 */
public class SleepFragment extends BaseFragment implements DevSleepCallback, SyncDataUtil.SyncDataCallback {

    //总睡眠数据
    @BindView(R.id.status_sleep_circle_view)
    CircleProgressWithStepSleepView circleProgressWithStepSleepView;

    //睡眠小时
    @BindView(R.id.status_sleep_total_hour_tv)
    TextView tvTotalSleepHour;

    //睡眠分钟
    @BindView(R.id.status_sleep_total_minute_tv)
    TextView tvTotalSleepMinute;

    //深睡眠小时
    @BindView(R.id.status_sleep_deep_hour_tv)
    TextView tvDeepHour;

    //深睡眠分钟
    @BindView(R.id.status_sleep_deep_minute_tv)
    TextView tvDeepMinute;

    //浅睡眠小时
    @BindView(R.id.status_sleep_light_hour_tv)
    TextView tvLightHour;

    //浅睡眠分钟
    @BindView(R.id.status_sleep_light_minute_tv)
    TextView tvLightMinute;

    //唤醒小时
    @BindView(R.id.status_sleep_awake_hour_tv)
    TextView tvAwakeHour;

    //唤醒分钟
    @BindView(R.id.status_sleep_awake_minute_tv)
    TextView tvAwakeMinute;

    //分段睡眠
    @BindView(R.id.sleep_day_sleep_tableView)
    SleepTableView sleepTableView;

    /**
     * Registers both callbacks before the first load, so a sync that finishes later still triggers
     * a reload.
     */
    @Override
    protected void initView() {
        DevSleepUtil.getInstance().setDevSleepEntityCallback(this);
        SyncDataUtil.getInstance().registerCallback(this);
        loadTodaySleepData();
    }

    @OnClick(R.id.status_sleep_layout)
    void click() {
        startActivity(SleepHistoryActivity.class);
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_status_sleep;
    }

    /**
     * Unregisters from SyncDataUtil so a finished sync no longer calls into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncDataUtil.getInstance().unRegisterCallback(this);
    }

    /**
     * Called by DevSleepUtil when today's device sleep data is loaded; it simply rereads the
     * database.
     */
    @Override
    public void onDevTodaySleepLoad() {
        loadTodaySleepData();
    }


    /**
     * Hands the decoded per-minute list to the chart; an empty list clears it.
     */
    private void updateSleepTableData(List<DevMinuteSleepBean> list) {
        LogUtil.e("睡眠的分段数据:" + new Gson().toJson(list));
        sleepTableView.setSleepBeanList(list);
    }

    private void updateSleepTimeData(SleepDataTable sleepDataTable) {
        LogUtil.e("睡眠数据:" + new Gson().toJson(sleepDataTable));
        if (sleepDataTable != null) {
            // Progress is measured against an 8-hour target of 480 minutes; for example, 360
            // minutes of sleep gives 0.75.
            float progress = sleepDataTable.getSleep() / (8 * 60f);
            circleProgressWithStepSleepView.setProgressValue(progress);

            // Each TimeUtil call splits a minute count into hour and minute strings at index 0 and
            // index 1.
            String[] hhmmTotalSleep = TimeUtil.getArrStrHHMMByMinute(sleepDataTable.getSleep());
            tvTotalSleepHour.setText(hhmmTotalSleep[0]);
            tvTotalSleepMinute.setText(hhmmTotalSleep[1]);

            String[] hhmmDeepSleep = TimeUtil.getArrStrHHMMByMinute(sleepDataTable.getTotalDeep());
            tvDeepHour.setText(hhmmDeepSleep[0]);
            tvDeepMinute.setText(hhmmDeepSleep[1]);

            String[] hhmmLightSleep = TimeUtil.getArrStrHHMMByMinute(sleepDataTable.getTotalLight());
            tvLightHour.setText(hhmmLightSleep[0]);
            tvLightMinute.setText(hhmmLightSleep[1]);

            String[] hhmmAwake = TimeUtil.getArrStrHHMMByMinute(sleepDataTable.getTotalAwake());
            tvAwakeHour.setText(hhmmAwake[0]);
            tvAwakeMinute.setText(hhmmAwake[1]);

        } else {
            // With no record, every field is reset to 0 h 00 min so values from an earlier day do
            // not stay on screen.
            circleProgressWithStepSleepView.setProgressValue(0);
            tvTotalSleepHour.setText("0");
            tvTotalSleepMinute.setText("00");

            tvDeepHour.setText("0");
            tvDeepMinute.setText("00");

            tvLightHour.setText("0");
            tvLightMinute.setText("00");

            tvAwakeHour.setText("0");
            tvAwakeMinute.setText("00");
        }
    }

    @Override
    public void onDataSyncFinish(SyncDataType type) {
        // Syncs of other data types are ignored.
        if (type == SyncDataType.SLEEP) {
            loadTodaySleepData();
        }
    }

    private void loadTodaySleepData() {
        if (getActivity() == null)
            return;
        // A null sleepTableView means the views are not bound yet, or have been unbound, so
        // touching them would fail.
        if (sleepTableView == null)
            return;
        // Posting to the UI thread lets callbacks arriving on any thread update the views safely.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String uid = UserUtil.getUid();
                // Records are keyed by user id and a yyyy-MM-dd date string for the current local
                // day.
                String currentDate = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
                SleepDataTable sleepDataTable = SleepServiceImpl.getInstance().findDataByDay(uid, currentDate);
                if (sleepDataTable != null) {
                    String bleHexStr = sleepDataTable.getBleHexStr();
                    // A record with an empty hex string leaves the chart unchanged, while the time
                    // fields are still updated below.
                    if (!TextUtils.isEmpty(bleHexStr)) {
                        List<DevMinuteSleepBean> sleepList = DevSleepUtil.getMinuteSleepDataList(bleHexStr);
                        updateSleepTableData(sleepList);
                    }
                } else {
                    updateSleepTableData(new ArrayList<DevMinuteSleepBean>());
                }
                updateSleepTimeData(sleepDataTable);
            }
        });
    }

    /**
     * 刷新睡眠数据,直接读取手机数据库数据
     */
    public void refreshSleepData() {
        // Reads only the local database; it does not ask the device for new data.
        loadTodaySleepData();
    }
}
