/*
 * Shows a user's heart-rate history as a line chart for a day, week, month or year period. Picking
 * a tab on the TimeBarView sets the DateBarView's type; the date bar then reports the chosen
 * period, which is recorded and rendered on the UI thread through HrLineDataAdapter. Tapping a
 * chart point copies its date and value into the header views, and a finished HR sync redraws the
 * last chosen period. That recorded period is the state shared between the selection and sync
 * callbacks.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataType;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.utils.YCUtils;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineCharBean;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineChartView;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarView;
import com.norraFen.ComfitPro.viewModule.timebarView.TimeBarView;

import java.text.ParseException;

public class HrHistoryActivity extends TitleActivity implements TimeBarView.OnTimeBarSelected, DateBarView.OnDateBarSelectedListener, YCLineChartView.OnLineSelectedListener, SyncDataUtil.SyncDataCallback {

    @BindView(R.id.hr_cur_date_txtView) TextView curDateTxtView;
    @BindView(R.id.sleep_select_data_layout) View selectDataView;
    @BindView(R.id.not_data_tv) TextView emptyMaskView;
    @BindViews({R.id.hr_count_max_value_txtView, R.id.hr_count_min_value_txtView, R.id.hr_count_avg_value_txtView}) TextView[] arrHrTv;

    private TimeBarView timeBarView;
    private DateBarView dateBarView;
    private TextView curValueTxtView;
    private YCLineChartView ycLineChartView;

    /**
     * Runs the queries and fills the chart; it receives the mask and the selection views in
     * initView.
     */
    private HrLineDataAdapter hrLineDataAdapter = new HrLineDataAdapter();
    /**
     * Taken once from the chart and reused: week, month and year renders set its width to the
     * screen width, and the day render passes it to the adapter.
     */
    private ViewGroup.LayoutParams layoutParams;

    private String userId;
    /**
     * The last period shown; onDataSyncFinish draws it again.
     */
    private DateBarBean lastSelectDateBarBean = null;

    @Override
    public void initView() {
        super.initView();
        titleBar.setRightImage(R.mipmap.ico_share);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YCUtils.share(HrHistoryActivity.this, findViewById(R.id.activity_parent_layout));
            }
        });
        // The user id comes from the intent's userId extra, or from the stored user's uid when the
        // extra is null or empty.
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPrefereceUser.read().getUid();
        }
        titleBar.setTitle(getResources().getString(R.string.hr_count_title));

        //time view  *日、周、月、年*
        timeBarView = (TimeBarView) findViewById(R.id.timeBarView);
        timeBarView.setOnTimeBarSelected(this);

        //date view  *2017.03.01-2017.03.07*
        dateBarView = (DateBarView) findViewById(R.id.dateBarView);
        dateBarView.setOnDateBarSelectedListener(this);

        curValueTxtView = (TextView) findViewById(R.id.hr_cur_value_txtView);
        ycLineChartView = (YCLineChartView) findViewById(R.id.hr_count_chartView);
        ycLineChartView.setOnLineSelectedListener(this);
        layoutParams = ycLineChartView.getLayoutParams();

        hrLineDataAdapter.setNoDataMaskView(emptyMaskView);
        hrLineDataAdapter.setSelectDataLayout(selectDataView);
        hrLineDataAdapter.setSelectTopLayout(curDateTxtView);

        // Registered for sync results here and unregistered in onDestroy; tab index 0 is then
        // selected to start.
        SyncDataUtil.getInstance().registerCallback(this);
        timeBarView.onSelectIndex(0);
    }

    /**
     * On each resume, while the device is connected, a history request is written to it without
     * tips.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //日历史心率
        if (bleManager.isConnected())
            bleManager.writeDataWithOutTips(DevDataUtil.createHistoryHealthData(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops sync callbacks from reaching this activity after it is destroyed.
        SyncDataUtil.getInstance().unRegisterCallback(this);
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_hr_count_layout;
    }

    //TimeBarView
    @Override
    public void onSelect(int index) {
        // Tab index 0 to 3 passes straight through as the date-bar type; any other index is
        // ignored.
        switch (index) {
            case 0:
                dateBarView.setDateType(0);
                break;
            case 1:
                dateBarView.setDateType(1);
                break;
            case 2:
                dateBarView.setDateType(2);
                break;
            case 3:
                dateBarView.setDateType(3);
                break;
        }
    }

    //DateBarView
    @Override
    public void onSelected(DateBarBean data) {
        try {
            queryDataFromLocal(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //YCLineChartView
    @Override
    public void onSelected(int index, YCLineCharBean bean) {
        // The value is cast to int, so 72.6 shows as 72.
        curDateTxtView.setText(bean.getDate());
        curValueTxtView.setText("" + (int) bean.getValue());
    }

    private void queryDataFromLocal(DateBarBean data) throws ParseException {
        showUpdateData(userId, data);
    }

    /**
     * The period is recorded before the render is posted because onDataSyncFinish reads it again;
     * runOnUiThread makes the render run on the UI thread, whatever thread calls in.
     */
    private void showUpdateData(final String uid, final DateBarBean dateBarBean) {
        lastSelectDateBarBean = dateBarBean;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (dateBarBean.getType()) {
                    case 0:
                        hrLineDataAdapter.showDayData(HrHistoryActivity.this, uid, ycLineChartView, layoutParams, dateBarBean, arrHrTv);
                        break;
                    case 1:
                        // Week, month and year charts are set to the screen width before the
                        // adapter fills them; the day case leaves sizing to the adapter.
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        hrLineDataAdapter.showWeekData(HrHistoryActivity.this, uid, ycLineChartView, dateBarBean, arrHrTv);
                        break;
                    case 2:
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        hrLineDataAdapter.showMonthData(HrHistoryActivity.this, uid, ycLineChartView, dateBarBean, arrHrTv);
                        break;
                    case 3:
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        hrLineDataAdapter.showYearData(HrHistoryActivity.this, uid, ycLineChartView, dateBarBean, arrHrTv);
                        break;
                }
            }
        });
    }

    @Override
    public void onDataSyncFinish(SyncDataType syncDataType) {
        // Only an HR sync causes a redraw; other data types are ignored.
        if (syncDataType == SyncDataType.HR) {
            showUpdateData(userId, lastSelectDateBarBean);
        }
    }
}
