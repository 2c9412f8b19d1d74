/*
 * Shows a user's sleep statistics over a day, week, month or year range, switching between a
 * single-day sleep table and a column chart. Control runs from the time bar's tab index to the
 * date bar's date type. The date bar's selection callback passes a DateBarBean to showUpdateData,
 * which sets which layouts are visible and hands the views to SleepColumnDataAdapter to fill.
 * Tapping a chart column then fills the selected-total fields and the per-stage breakdown from
 * that column's segments. The user id comes from the launching intent, or from the stored user
 * when the intent has none.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.util.TimeUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.utils.YCUtils;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnBean;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnChartView;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnDataBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarView;
import com.norraFen.ComfitPro.viewModule.sleepView.SleepTableView;
import com.norraFen.ComfitPro.viewModule.timebarView.TimeBarView;

import java.text.ParseException;
import java.util.List;

public class SleepHistoryActivity extends TitleActivity implements TimeBarView.OnTimeBarSelected,
        DateBarView.OnDateBarSelectedListener, YCColumnChartView.OnColumnSelectedListener {

  @BindView(R.id.sleep_day_sleep_tableView) SleepTableView daySleepView;
  @BindView(R.id.timeBarView) TimeBarView timeBarView;
  @BindView(R.id.sleep_count_select_value_hour_txtView) TextView tvSelectHour;
  @BindView(R.id.sleep_count_select_value_minute_txtView) TextView tvSelectMinute;
  @BindView(R.id.day_sleep_total_layout) View viewTotalSleepLayout;
  @BindView(R.id.day_sleep_avg_layout) View viewAvgSleepLayout;
  @BindView(R.id.sleep_select_data_layout) View selectDataView;
  @BindView(R.id.not_data_tv) TextView emptyMaskView;
  /**
   * Fixed order of hour/minute pairs: indexes 0/1 are deep sleep, 2/3 shallow and 4/5 awake;
   * onSelected and the adapter both write by these indexes.
   */
  @BindViews({ R.id.sleep_count_deep_value_hour_txtView, R.id.sleep_count_deep_value_minute_txtView,
      R.id.sleep_count_shallow_value_hour_txtView, R.id.sleep_count_shallow_value_minute_txtView,
      R.id.sleep_count_wake_value_hour_txtView, R.id.sleep_count_wake_value_minute_txtView }) TextView[] arrAllDaySleepTv;
  /**
   * Same hour/minute pair order as arrAllDaySleepTv, but for daily averages; only the week, month
   * and year paths pass it to the adapter.
   */
  @BindViews({ R.id.sleep_day_avg_deep_value_hour_txtView, R.id.sleep_day_avg_deep_value_minute_txtView,
      R.id.sleep_day_avg_light_value_hour_txtView, R.id.sleep_day_avg_light_value_minute_txtView,
      R.id.sleep_day_avg_awakw_value_hour_txtView, R.id.sleep_day_avg_awakw_value_minute_txtView }) TextView[] arrDayAvgSleepTv;

  private YCColumnChartView ycColumnChartView;

  /**
   * Created with the activity; initView gives it the empty-data mask, the selection layout and the
   * date text before any range is shown.
   */
  private SleepColumnDataAdapter sleepColumnDataAdapter = new SleepColumnDataAdapter();

  private DateBarView dateBarView;
  private String userId;

  private TextView curDateTxtView;

  @Override public void initView() {
    super.initView();
    titleBar.setRightImage(R.mipmap.ico_share);
    titleBar.setRightViewOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        YCUtils.share(SleepHistoryActivity.this, findViewById(R.id.activity_parent_layout));

      }
    });
    // A missing or empty "userId" extra falls back to the stored user's uid, so every query has
    // some user id.
    userId = getIntent().getStringExtra("userId");
    if (TextUtils.isEmpty(userId)) {
      userId = SharedPrefereceUser.read().getUid();
    }

    titleBar.setTitle(R.string.sleep_count_title);
    dateBarView = (DateBarView) findViewById(R.id.dateBarView);
    dateBarView.setOnDateBarSelectedListener(this);

    curDateTxtView = (TextView) findViewById(R.id.sleep_cur_date_txtView);

    ycColumnChartView = (YCColumnChartView) findViewById(R.id.sleep_count_chartView);
    ycColumnChartView.setOnColumnSelectedListener(this);
    sleepColumnDataAdapter.setNoDataMaskView(emptyMaskView);
    sleepColumnDataAdapter.setSelectDataLayout(selectDataView);
    sleepColumnDataAdapter.setSelectTopLayout(curDateTxtView);

    timeBarView.setOnTimeBarSelected(this);
    // Runs last so the date bar, chart and adapter wiring above is in place for any callback this
    // first selection triggers.
    timeBarView.onSelectIndex(0);
  }

  @Override public int loadLayout() {
    return R.layout.activity_sleep_count_layout;
  }

  /**
   * Tab index 0 to 3 maps to the same date type, which comes back as DateBarBean.getType() in
   * showUpdateData; any other index changes nothing.
   */
  @Override public void onSelect(int index) {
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

  /**
   * The selected total in minutes is the sum of the column's segments, or the column's own value
   * when it has none. For example, segments 90, 240 and 15 give 345 minutes.
   */
  @Override public void onSelected(int position, YCColumnBean item) {

    curDateTxtView.setText(item.getDate());
    List<YCColumnDataBean> ycColumnDataBeanList = item.getYcColumnDataBeanList();
    int sleep = 0;
    if (ycColumnDataBeanList != null && ycColumnDataBeanList.size() > 0) {

      for (YCColumnDataBean bean : ycColumnDataBeanList) {
        sleep += bean.getValue();
      }
    } else {
      sleep = (int) item.getValue();
    }

    // With 345 minutes, 345 / 60 = 5 shows as "05" and 345 % 60 = 45 shows as "45".
    tvSelectHour.setText(String.format("%02d", sleep / 60));
    tvSelectMinute.setText(String.format("%02d", sleep % 60));
    //深睡取第1项，浅睡取第0项，清醒取第2项
    String[] arrStrHHMMByMinute =
        TimeUtil.getArrStrHHMMByMinute((int) item.getYcColumnDataBeanList().get(1).getValue());
    arrAllDaySleepTv[0].setText(arrStrHHMMByMinute[0]);
    arrAllDaySleepTv[1].setText(arrStrHHMMByMinute[1]);

    arrStrHHMMByMinute =
        TimeUtil.getArrStrHHMMByMinute((int) item.getYcColumnDataBeanList().get(0).getValue());
    arrAllDaySleepTv[2].setText(arrStrHHMMByMinute[0]);
    arrAllDaySleepTv[3].setText(arrStrHHMMByMinute[1]);

    arrStrHHMMByMinute =
        TimeUtil.getArrStrHHMMByMinute((int) item.getYcColumnDataBeanList().get(2).getValue());
    arrAllDaySleepTv[4].setText(arrStrHHMMByMinute[0]);
    arrAllDaySleepTv[5].setText(arrStrHHMMByMinute[1]);
  }

  /**
   * A ParseException is only printed, so the screen keeps what it showed for the previous range.
   */
  @Override public void onSelected(DateBarBean dateBarBean) {
    try {
      queryDataFromLocal(dateBarBean);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  private void queryDataFromLocal(DateBarBean argDateBarBean) throws ParseException {
    showUpdateData(userId, argDateBarBean);
  }

  /**
   * 获取数据展示
   */

  private void showUpdateData(final String uid, final DateBarBean argDateBarBean) {
    // Runs the view updates on the UI thread. When the caller is already on that thread,
    // runOnUiThread runs them at once.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        switch (argDateBarBean.getType()) {
        case 0:
          updateTableView(true);
          sleepColumnDataAdapter.showDayData(SleepHistoryActivity.this, uid, daySleepView,
              argDateBarBean, arrAllDaySleepTv);
          break;
        case 1:
          updateTableView(false);
          sleepColumnDataAdapter.showWeekData(SleepHistoryActivity.this, uid, ycColumnChartView,
              argDateBarBean, arrAllDaySleepTv, arrDayAvgSleepTv);
          break;
        case 2:
          updateTableView(false);
          sleepColumnDataAdapter.showMonthData(SleepHistoryActivity.this, uid, ycColumnChartView,
              argDateBarBean, arrAllDaySleepTv, arrDayAvgSleepTv);
          break;
        case 3:
          updateTableView(false);
          // Must follow updateTableView(false), which makes the total layout visible; the year
          // range then hides it again.
          viewTotalSleepLayout.setVisibility(View.GONE);
          sleepColumnDataAdapter.showYearData(SleepHistoryActivity.this, uid, ycColumnChartView,
              argDateBarBean, arrAllDaySleepTv, arrDayAvgSleepTv);
          break;
        }
      }
    });
  }

  /**
   * Day mode shows the sleep table and hides the chart, the selection views and the averages.
   * Other modes do the reverse. The total layout is made visible in both modes.
   */
  private final void updateTableView(boolean isDay) {
    if (isDay) {
      selectDataView.setVisibility(View.INVISIBLE);
      curDateTxtView.setVisibility(View.INVISIBLE);
      daySleepView.setVisibility(View.VISIBLE);
      ycColumnChartView.setVisibility(View.GONE);
      viewTotalSleepLayout.setVisibility(View.VISIBLE);
      viewAvgSleepLayout.setVisibility(View.GONE);
    } else {
      selectDataView.setVisibility(View.VISIBLE);
      curDateTxtView.setVisibility(View.VISIBLE);
      daySleepView.setVisibility(View.GONE);
      ycColumnChartView.setVisibility(View.VISIBLE);
      viewTotalSleepLayout.setVisibility(View.VISIBLE);
      viewAvgSleepLayout.setVisibility(View.VISIBLE);
    }
  }
}
