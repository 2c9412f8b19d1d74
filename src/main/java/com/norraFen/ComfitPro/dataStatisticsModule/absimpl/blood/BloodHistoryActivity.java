/*
 * Screen that shows one user's blood-pressure history as a line chart for a day, week, month or
 * year. A time-bar tab picks the date type on the date bar, and date-bar selections arrive through
 * onSelected(DateBarBean). showUpdateData then hands the chosen range to BloodLineDataAdapter,
 * which draws the chart and fills the max, min and average TextViews. Tapping a chart point shows
 * that point's date and its high/low pair. The last range is kept so that a finished blood sync
 * from SyncDataUtil can redraw it, and the callback registered in initView is removed in
 * onDestroy.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood;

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
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineDataBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarView;
import com.norraFen.ComfitPro.viewModule.timebarView.TimeBarView;

import java.text.ParseException;

import ixnebex.runchinaup.util.log.LogUtil;

public class BloodHistoryActivity extends TitleActivity implements TimeBarView.OnTimeBarSelected
        , DateBarView.OnDateBarSelectedListener
        , YCLineChartView.OnLineSelectedListener
    ,SyncDataUtil.SyncDataCallback{

    @Override
    public int loadLayout() {
        return R.layout.activity_bp_count_layout;
    }

    @Override
    public void initView() {
        super.initView();
        //监听导航栏右边
        titleBar.setRightImage(R.mipmap.ico_share);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YCUtils.share(BloodHistoryActivity.this,findViewById(R.id.activity_parent_layout));
            }
        });
        // An explicit "userId" extra selects whose history to show; if it is missing or empty, the
        // stored logged-in user's uid is used.
        userId=getIntent().getStringExtra("userId");
        if(TextUtils.isEmpty(userId)){
            userId= SharedPrefereceUser.read().getUid();
        }
        titleBar.setTitle(R.string.bp_count_title);
        titleBar.setRightImage(R.mipmap.ico_share);
        timeBarView =(TimeBarView)findViewById(R.id.timeBarView);
        timeBarView.setOnTimeBarSelected(this);
        dateBarView=(DateBarView)findViewById(R.id.dateBarView);
        dateBarView.setOnDateBarSelectedListener(this);
        curValueTxtView=(TextView)findViewById(R.id.bp_cur_value_txtView);

        ycLineChartView=(YCLineChartView)findViewById(R.id.bp_count_chartView);
        ycLineChartView.setOnLineSelectedListener(this);

        // Kept as a field so showUpdateData can change its width per date type and reapply it.
        layoutParams = ycLineChartView.getLayoutParams();

        // These views are ButterKnife-bound fields, so binding must already have run by this point
        // or the adapter receives null.
        bloodLineDataAdapter.setNoDataMaskView(emptyMaskView);
        bloodLineDataAdapter.setSelectDataLayout(selectDataView);
        bloodLineDataAdapter.setSelectTopLayout(curDateTxtView);
        SyncDataUtil.getInstance().registerCallback(this);
        // Selects tab 0 last, after every listener and adapter view is in place, so whatever this
        // selection triggers finds them ready.
        timeBarView.onSelectIndex(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The history request goes out only while the BLE link is up, and again each time the
        // screen returns to the foreground.
        if(bleManager.isConnected()){
            bleManager.writeDataWithOutTips(DevDataUtil.createHistoryHealthData(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerCallback in initView, so the SyncDataUtil singleton stops calling
        // back into this destroyed activity.
        SyncDataUtil.getInstance().unRegisterCallback(this);
    }

    private TimeBarView timeBarView;
    private DateBarView dateBarView;
    private TextView curValueTxtView;
    @BindView(R.id.bp_cur_date_txtView)
    TextView curDateTxtView;

    private YCLineChartView ycLineChartView;

    private BloodLineDataAdapter bloodLineDataAdapter = new BloodLineDataAdapter();

    @BindView(R.id.not_data_tv)
    TextView emptyMaskView;

    @BindView(R.id.sleep_select_data_layout)
    View selectDataView;

    private ViewGroup.LayoutParams layoutParams;

    //最大值、最小值、平均值
    @BindViews({R.id.bp_count_max_value_txtView, R.id.bp_count_min_value_txtView, R.id.bp_count_avg_value_txtView})
    TextView[] arrBloodTv;
    @Override
    public void onSelect(int index) {
        // The tab index maps one-to-one to date types 0 to 3, which showUpdateData treats as day,
        // week, month and year; any other index is ignored.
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
                default:
        }

    }
    @Override
    public void onSelected(DateBarBean dateBarBean) {
        // A ParseException is only printed, and the chart is left as it was.
        try {
            queryDataFromLocal(dateBarBean);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected(int index, YCLineCharBean ycLineCharBean) {
        curDateTxtView.setText(ycLineCharBean.getDate());

        // The first two data beans of the tapped point hold the high and low values, cast to int;
        // the list must have at least two entries.
        int value1 = (int)((YCLineDataBean) ycLineCharBean.getYcLineDataBeanList().get(0)).getValue();
        int value2 = (int)((YCLineDataBean) ycLineCharBean.getYcLineDataBeanList().get(1)).getValue();

        // A zero on either side is shown as blanks: 120 and 80 show "120/80", while 120 and 0 show
        // "--/--".
        if(value1 == 0 || value2 == 0){
            curValueTxtView.setText("--/--");
        }else{
            curValueTxtView.setText(value1+"/"+value2);
        }

    }

    private DateBarBean lastSelectDateBarBean=null;
    private String userId;
    private void queryDataFromLocal(DateBarBean dateBarBean) throws ParseException {
        showUpdateData(userId,dateBarBean);

    }

    private void showUpdateData(String uid,DateBarBean argDateBarBean){
        // Stored before the UI work so that onDataSyncFinish can redraw the same range later.
        lastSelectDateBarBean=argDateBarBean;
        // runOnUiThread runs at once on the main thread and posts otherwise, so calls from the
        // sync callback still touch the views on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (argDateBarBean.getType()) {
                    case 0:
                        // Day view passes layoutParams to the adapter and leaves the width to it.
                        bloodLineDataAdapter.showDayData(BloodHistoryActivity.this, uid, ycLineChartView, layoutParams, argDateBarBean, arrBloodTv);
                        break;
                    case 1:
                        // Week, month and year first restore the chart to full screen width, so a
                        // width left over from day view does not carry over.
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        bloodLineDataAdapter.showWeekData(BloodHistoryActivity.this, uid, ycLineChartView, argDateBarBean, arrBloodTv);

                        break;
                    case 2:
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        bloodLineDataAdapter.showMonthData(BloodHistoryActivity.this, uid, ycLineChartView, argDateBarBean, arrBloodTv);

                        break;
                    case 3:
                        layoutParams.width = QMUIDisplayHelper.getScreenWidth(getBaseContext());
                        ycLineChartView.setLayoutParams(layoutParams);
                        bloodLineDataAdapter.showYearData(BloodHistoryActivity.this, uid, ycLineChartView, argDateBarBean, arrBloodTv);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDataSyncFinish(SyncDataType type) {
        // Only blood syncs refresh this screen; the redraw reuses the current user and the last
        // selected range.
        if(type==SyncDataType.BLOOD){
            LogUtil.e("===历史界面刷新=====>hr");
            showUpdateData(userId,lastSelectDateBarBean);
        }
    }
}
