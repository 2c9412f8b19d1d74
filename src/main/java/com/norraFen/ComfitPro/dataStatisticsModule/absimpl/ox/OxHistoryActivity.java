/*
 * Screen that shows OX-type history as a line chart, driven by a time bar, a date bar and sync
 * callbacks. A time-bar position sets the date bar's type. Date-bar selections go through
 * showUpdateData, which records the range and calls the adapter's day, week, month or year method
 * on the UI thread. When an OX sync finishes, the last recorded range is drawn again, and tapping
 * a chart point shows its date and value. On resume it asks a connected device for history data,
 * and the title bar's right button shares the whole screen.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.ox;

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

public class OxHistoryActivity extends TitleActivity implements TimeBarView.OnTimeBarSelected, DateBarView.OnDateBarSelectedListener, YCLineChartView.OnLineSelectedListener, SyncDataUtil.SyncDataCallback {

    /**
     * Adapter that draws every range; its three views are handed to it in initView, before the
     * first selection.
     */
    private OxLineDataAdapter hrLineDataAdapter = new OxLineDataAdapter();
    private DateBarView dateBarView;
    private YCLineChartView ycLineChartView;
    private TextView curValueTxtView;
    @BindView(R.id.hr_cur_date_txtView)
    TextView curDateTxtView;

    //每次同步完数据之后用它更新当前视图
    private DateBarBean lastSelectDateBarBean = null;
    private String userId;

    @BindViews({R.id.hr_count_max_value_txtView, R.id.hr_count_min_value_txtView, R.id.hr_count_avg_value_txtView})
    TextView[] arrHrTv;
    private TimeBarView timeBarView;
    @BindView(R.id.sleep_select_data_layout)
    View selectDataView;
    @BindView(R.id.not_data_tv)
    TextView emptyMaskView;
    /**
     * Taken once from the chart in initView. Week, month and year modes set its width to the
     * screen width, and day mode receives it to restore that width when a day has no data.
     */
    private ViewGroup.LayoutParams layoutParams;

    @Override
    public int loadLayout() {
        return R.layout.activity_ox_count_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setRightImage(R.mipmap.ico_share);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YCUtils.share(OxHistoryActivity.this, findViewById(R.id.activity_parent_layout));
            }
        });
        // Falls back to the stored user's uid when the intent carries no userId or an empty one.
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPrefereceUser.read().getUid();
        }

        titleBar.setTitle(getResources().getString(R.string.ox_statics));
        timeBarView = findViewById(R.id.timeBarView);
        timeBarView.setOnTimeBarSelected(this);
        dateBarView = findViewById(R.id.dateBarView);
        dateBarView.setOnDateBarSelectedListener(this);
        curValueTxtView = findViewById(R.id.hr_cur_value_txtView);
        ycLineChartView = findViewById(R.id.hr_count_chartView);
        ycLineChartView.setOnLineSelectedListener(this);
        layoutParams = ycLineChartView.getLayoutParams();
        // The adapter uses these views in every show call, and the current-date text doubles as
        // the top layout it hides when there is no data.
        hrLineDataAdapter.setNoDataMaskView(emptyMaskView);
        hrLineDataAdapter.setSelectDataLayout(selectDataView);
        hrLineDataAdapter.setSelectTopLayout(curDateTxtView);

        // Paired with unRegisterCallback in onDestroy, so the util stops calling back into a
        // destroyed activity.
        SyncDataUtil.getInstance().registerCallback(this);
        // Starts on position 0, which onSelect maps to the day date type.
        timeBarView.onSelectIndex(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests history health data only while the BLE link is connected, writing without tips.
        if (bleManager.isConnected())
            bleManager.writeDataWithOutTips(DevDataUtil.createHistoryHealthData(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SyncDataUtil.getInstance().unRegisterCallback(this);
    }

    @Override
    public void onSelect(int position) {
        // Positions 0 to 3 map one-to-one onto date types; any other position is ignored.
        switch (position) {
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

    @Override
    public void onSelected(DateBarBean dateBarBean) {
        try {
            queryDataFromLocal(dateBarBean);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected(int position, YCLineCharBean ycLineCharBean) {
        curDateTxtView.setText(ycLineCharBean.getDate());
        // The int cast truncates, so 97.8 shows as 97.
        curValueTxtView.setText("" + (int) ycLineCharBean.getValue());
    }


    private void queryDataFromLocal(final DateBarBean dateBarBean) throws ParseException {
        showUpdateData(userId, dateBarBean);
    }

    private void showUpdateData(final String uid, final DateBarBean dateBarBean) {
        // Stored before drawing so that onDataSyncFinish can redraw the same range.
        lastSelectDateBarBean = dateBarBean;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The switch runs on the UI thread whichever thread calls showUpdateData. Types
                // outside 0 to 3 draw nothing.
                switch (dateBarBean.getType()) {
                    case 0:
                        hrLineDataAdapter.showDayData(OxHistoryActivity.this, uid, ycLineChartView, layoutParams, dateBarBean, arrHrTv);
                        break;
                    case 1:
                        // Resets the width to the screen width, because day mode may have widened
                        // the chart to fit every reading.
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        hrLineDataAdapter.showWeekData(OxHistoryActivity.this, uid, ycLineChartView, dateBarBean, arrHrTv);
                        break;
                    case 2:
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        hrLineDataAdapter.showMonthData(OxHistoryActivity.this, uid, ycLineChartView, dateBarBean, arrHrTv);
                        break;
                    case 3:
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        hrLineDataAdapter.showYearData(OxHistoryActivity.this, uid, ycLineChartView, dateBarBean, arrHrTv);
                        break;
                }
            }
        });
    }

    @Override
    public void onDataSyncFinish(SyncDataType type) {
        // Only an oxygen sync refreshes this screen, and it uses the screen's userId.
        if (type == SyncDataType.OX) {
            showUpdateData(userId, lastSelectDateBarBean);
        }
    }
}
