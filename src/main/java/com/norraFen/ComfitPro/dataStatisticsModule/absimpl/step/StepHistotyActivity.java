/*
 * Hosts the step history screen. A time bar picks day, week, month or year, a date bar picks the
 * period, and four buttons pick steps, exercise time, calories or distance. Picking a period
 * refreshes the unit views and has StepColumnDataAdapter rebuild the chart and summary views. That
 * period is kept in lastDataBarBean, so a later measure change can redraw it. intDataType is used
 * both by the activity's own value formatting and by the adapter, and the click handler keeps the
 * two in step.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.dataStatisticsModule.util.TimeUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.userModule.UserUtil;
import com.norraFen.ComfitPro.utils.YCUtils;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnBean;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnChartView;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarView;
import com.norraFen.ComfitPro.viewModule.timebarView.TimeBarView;
import com.umeng.socialize.UMShareAPI;

import java.text.ParseException;

/**
 * 运动-计步历史数据
 */

public class StepHistotyActivity extends TitleActivity implements TimeBarView.OnTimeBarSelected,
        DateBarView.OnDateBarSelectedListener, YCColumnChartView.OnColumnSelectedListener {
    private TimeBarView timeBarView;// top
    private DateBarView dateBarView;
    private TextView curDateTxtView;
    private TextView curValueTxtView;
    private YCColumnChartView ycColumnChartView;

    /**
     * Order matters: the adapter writes steps, hours, minutes, calories, distance and distance
     * unit to indices 0 to 5.
     */
    @BindViews({R.id.sports_step_value_txtView, R.id.sports_time_hour_value_txtView, R.id.sports_time_minute_value_txtView
            , R.id.sports_calorie_value_txtView, R.id.sports_distance_value_txtView,
            R.id.sports_distance_unit_txtView})
    TextView[] arrAvgTv;//左上角平均数
    /**
     * Four titles, one per measure, in the same order as arrDayText and arrayDayAvgText.
     */
    @BindViews({R.id.sports_step_tips_txtView, R.id.sports_time_tips_txtView
            , R.id.sports_calorie_tips_txtView, R.id.sports_distance_tips_txtView})
    TextView[] arrTitleTv;//左上角平均文字

    @BindView(R.id.sports_cur_value2_txtView)
    TextView tvDataForMinute;//选择时间的对应的分钟
    @BindView(R.id.sports_cur_value2_unit_txtView)
    TextView tvDataForMinuteUnit;//几分钟的单位

    @BindView(R.id.sports_cur_value_unit_txtView)
    TextView tvDataTypeUnit;//数据选择当前数据类型的单位: 步数:步;锻炼时长,小时;消耗,kcal;距离,km
    @BindView(R.id.sport_history_bottom_total_layout)
    View llBottom;//底部统计栏

    /**
     * Same six-slot order as arrAvgTv; the adapter fills these for week, month and year.
     */
    @BindViews({R.id.sport_count_total_step_tv, R.id.sport_count_total_hour_tv, R.id.sport_count_total_minute_tv
            , R.id.sport_count_total_kcal_tv, R.id.sport_count_total_diatance_tv, R.id.sport_count_total_diatance_unit_tv})
    TextView[] arrTotalTv;//底部统计

    /**
     * Indexed by intDataType - 1, so this order must stay steps, time, calories, distance.
     */
    @BindViews({R.id.sports_step_view, R.id.sports_time_view, R.id.sports_kcal_view, R.id.sports_distance_view})
    View[] arrSelectViews;

    private String userId;
    private int intDataType = 1;//1-步数,2-锻炼时长,3-消耗,4-距离

    /**
     * Holds its own copy of the data type, so it must be updated whenever intDataType changes.
     */
    private StepColumnDataAdapter sportColumnDataAdapter = new StepColumnDataAdapter();
    /**
     * Null until the first date selection arrives.
     */
    private DateBarBean lastDataBarBean;//记得当前的统计时间

    /**
     * Titles for week, month and year, where the top values are averages; the day view uses
     * arrDayText instead.
     */
    int[] arrayDayAvgText = new int[]{R.string.sports_step_day_avg, R.string.sports_time_day_avg
            , R.string.sports_calorie_day_avg, R.string.sports_distance_day_avg};
    int[] arrDayText = new int[]{R.string.step_count_text, R.string.time_length_text
            , R.string.expend_text, R.string.sports_distance_day};
    private DevUnitEntity devUnitEntity = null;

    @Override
    public void initView() {
        super.initView();
        // Falls back to a new DevUnitEntity when nothing is stored, so later getIntUnitLength
        // calls never see null.
        devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity == null) {
            devUnitEntity = new DevUnitEntity();
        }
        titleBar.setRightImage(R.mipmap.ico_share);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YCUtils.share(StepHistotyActivity.this, findViewById(R.id.activity_parent_layout));
            }
        });

        // The extra must be 1 to 4, since onSelectShowDataType uses it minus one as an array
        // index.
        intDataType = getIntent().getIntExtra("dataType", 1);
        onSelectShowDataType(intDataType - 1);
        userId = UserUtil.getUid();
        // The adapter reads the type only when it builds columns, so it is set before any date
        // selection can trigger a load.
        sportColumnDataAdapter.setDataType(intDataType);
        titleBar.setTitle(R.string.sports_count_title);
        timeBarView = (TimeBarView) findViewById(R.id.timeBarView);
        timeBarView.setOnTimeBarSelected(this);
        dateBarView = (DateBarView) findViewById(R.id.dateBarView);
        dateBarView.setOnDateBarSelectedListener(this);
        curDateTxtView = (TextView) findViewById(R.id.sports_cur_date_txtView);
        curValueTxtView = (TextView) findViewById(R.id.sports_cur_value_txtView);
        ycColumnChartView = (YCColumnChartView) findViewById(R.id.sports_count_chartView);
        ycColumnChartView.setOnColumnSelectedListener(this);
        // 默认是本周显示
        timeBarView.onSelectIndex(1);
        timeBarView.onSelectIndex(1);
        // Sets the unit views for the starting data type.
        refreshUnitText();

    }

    @Override
    public void onSelect(final int index) {
        // Time bar index maps one to one onto the date bar type: 0 day, 1 week, 2 month, 3 year.
        // Other indexes are ignored.
        switch (index) {
            case 0://日
                dateBarView.setDateType(0);
                break;
            case 1://周
                dateBarView.setDateType(1);
                break;
            case 2://月
                dateBarView.setDateType(2);
                break;
            case 3://年
                dateBarView.setDateType(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelected(DateBarBean argDateBarBean) {
        try {
            // Unit views are reset before loading, which also restores views the column listener
            // may have hidden.
            refreshUnitText();
            queryDataFromLocal(argDateBarBean);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected(int index, YCColumnBean ycColumnBean) {
        curDateTxtView.setText(ycColumnBean.getDate());
        // Fractions are dropped for steps, time and calories; only distance, below, keeps the
        // float.
        int value = (int) ycColumnBean.getValue();
        if (intDataType == 2) {
            // For exercise time the value is treated as seconds. Values from 1 to 59 show "<1"
            // plus the minute unit and hide the hour and minute views; 0, or 60 and above, is
            // split into hours and minutes.
            if (value < 60 && value > 0) {
                curValueTxtView.setText("<1" + getResources().getString(R.string.unit_minute));
                tvDataTypeUnit.setVisibility(View.GONE);
                tvDataForMinute.setVisibility(View.GONE);
                tvDataForMinuteUnit.setVisibility(View.GONE);
            } else {
                tvDataTypeUnit.setVisibility(View.VISIBLE);
                tvDataForMinute.setVisibility(View.VISIBLE);
                tvDataForMinuteUnit.setVisibility(View.VISIBLE);
                String[] hourAndminute = TimeUtil.getArrStrHHMMBySecond(value);
                curValueTxtView.setText(hourAndminute[0]);
                tvDataForMinute.setText(hourAndminute[1]);
            }
        } else if (intDataType == 4) {
            // Two decimals, so 3.456 shows as 3.46.
            curValueTxtView.setText(String.format("%.2f", ycColumnBean.getValue()));
        } else {
            curValueTxtView.setText(value + "");
        }
    }

    //切换数据统计类型时执行事件(步数,锻炼时长等)
    @OnClick({R.id.sports_step_view, R.id.sports_time_view, R.id.sports_kcal_view, R.id.sports_distance_view})
    void click(View view) {
        // Only the four bound views reach here, and the selected one is made unclickable, so
        // tapping the current type does nothing.
        switch (view.getId()) {
            case R.id.sports_step_view:
                intDataType = 1;
                break;
            case R.id.sports_time_view:
                intDataType = 2;
                break;
            case R.id.sports_kcal_view:
                intDataType = 3;
                break;
            case R.id.sports_distance_view:
                intDataType = 4;
                break;
        }
        // The adapter is updated before the redraw so the new columns use the new measure. The
        // redraw reuses lastDataBarBean, so a period must have been selected first.
        sportColumnDataAdapter.setDataType(intDataType);
        onSelected(lastDataBarBean);

        onSelectShowDataType(intDataType - 1);
    }

    /**
     * 刷新单位和几分钟区域
     */
    private void refreshUnitText() {
        // Makes the unit view visible again in case the column listener hid it.
        tvDataTypeUnit.setVisibility(View.VISIBLE);
        switch (intDataType) {
            case 1://步数
                tvDataTypeUnit.setText(R.string.unit_step);
                tvDataForMinute.setVisibility(View.GONE);
                tvDataForMinuteUnit.setVisibility(View.GONE);
                break;
            case 2://锻炼时长
                tvDataTypeUnit.setText(R.string.hour_);
                tvDataForMinute.setVisibility(View.VISIBLE);
                tvDataForMinuteUnit.setVisibility(View.VISIBLE);
                break;
            case 3://消耗千卡 ( kcal )
                tvDataTypeUnit.setText(R.string.unit_calorie);
                tvDataForMinute.setVisibility(View.GONE);
                tvDataForMinuteUnit.setVisibility(View.GONE);
                break;
            case 4://距离
                // 0 means kilometres, matching the adapter's conversion of column values.
                if (devUnitEntity.getIntUnitLength() == 0) {
                    tvDataTypeUnit.setText(R.string.unit_distance_kilometer);
                } else {
                    tvDataTypeUnit.setText(R.string.unit_distance_mile);
                }
                tvDataForMinute.setVisibility(View.GONE);
                tvDataForMinuteUnit.setVisibility(View.GONE);
                break;
        }
    }

    // from DateBar, get Year, Month or Week, Day, then get local data to show
    private void queryDataFromLocal(DateBarBean argDateBarBean) throws ParseException {
        final DateBarBean lastDateBarBean = argDateBarBean;
        // When called on the UI thread, runOnUiThread runs the update at once, so the chart is
        // drawn before the bean is stored.
        showUpdateData(userId, lastDateBarBean);
        lastDataBarBean = argDateBarBean;
    }

    // update chart bar view by selected data type
    private void showUpdateData(final String userId, final DateBarBean argDateBarBean) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type values match onSelect. Only the day view hides the bottom totals and uses
                // plain titles, because the adapter fills no totals for it.
                switch (argDateBarBean.getType()) {
                    case 0://日
                        llBottom.setVisibility(View.GONE);
                        showDayAvgOrDayTotal(true);
                        sportColumnDataAdapter.showDayData(StepHistotyActivity.this, userId, ycColumnChartView, argDateBarBean, arrAvgTv, arrTotalTv);
                        break;

                    case 1://周
                        llBottom.setVisibility(View.VISIBLE);
                        showDayAvgOrDayTotal(false);
                        sportColumnDataAdapter.showWeekData(StepHistotyActivity.this, userId, ycColumnChartView, argDateBarBean, arrAvgTv, arrTotalTv);
                        break;

                    case 2://月
                        llBottom.setVisibility(View.VISIBLE);
                        showDayAvgOrDayTotal(false);
                        sportColumnDataAdapter.showMonthData(StepHistotyActivity.this, userId, ycColumnChartView, argDateBarBean, arrAvgTv, arrTotalTv);
                        break;

                    case 3://年
                        llBottom.setVisibility(View.VISIBLE);
                        showDayAvgOrDayTotal(false);
                        sportColumnDataAdapter.showYearData(StepHistotyActivity.this, userId, ycColumnChartView, argDateBarBean, arrAvgTv, arrTotalTv);
                        break;
                }
            }
        });
    }

    /**
     * true picks the day titles and false the average titles; both arrays line up with the four
     * views of arrTitleTv.
     */
    private void showDayAvgOrDayTotal(boolean argValue) {
        if (argValue) {
            for (int i = 0, length = arrTitleTv.length; i < length; i++) {
                arrTitleTv[i].setText(arrDayText[i]);
            }
        } else {
            for (int i = 0, length = arrTitleTv.length; i < length; i++) {
                arrTitleTv[i].setText(arrayDayAvgText[i]);
            }
        }
    }

    /**
     * 设置选中目前的数据类型
     *
     * @param selectIndex 数据类型:0-步数;1-锻炼时长;2-卡路里;3-距离;
     */
    private void onSelectShowDataType(int selectIndex) {
        // Resets all four views to normal and clickable, then marks only the chosen one, so
        // exactly one type looks selected.
        for (int i = 0, length = arrSelectViews.length; i < length; i++) {
            arrSelectViews[i].setBackgroundResource(R.drawable.shape_bg_for_step_normal);
            arrSelectViews[i].setClickable(true);
        }
        arrSelectViews[selectIndex].setBackgroundResource(R.drawable.shape_bg_for_step_select);
        arrSelectViews[selectIndex].setClickable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so a share started from the title bar can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_sports_count_layout;
    }
}
