/*
 * Fills the sleep screens: a per-minute sleep table for a single day, and column charts for a
 * week, month or year built from stored sleep totals. Each show method queries the sleep service
 * and toggles the no-data mask and selection layouts by whether anything came back. The column
 * views build one column per day or month, each with three parts holding light, deep and awake
 * totals for the matching row. Every view then writes the service's deep, light and awake summary
 * into text views as pairs of strings. The three layout views must be injected through the setters
 * first, and any exception is printed and swallowed.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.sleep.DevMinuteSleepBean;
import com.norraFen.ComfitPro.bleModule.sleep.DevSleepUtil;
import com.norraFen.ComfitPro.dataStatisticsModule.abs.YCColumnDataBeanAdapter;
import com.norraFen.ComfitPro.dataStatisticsModule.util.TimeUtil;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepServiceImpl;
import com.norraFen.ComfitPro.utils.DateUtils;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnBean;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnChartView;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnDataBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;
import com.norraFen.ComfitPro.viewModule.sleepView.SleepTableView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

public class SleepColumnDataAdapter extends YCColumnDataBeanAdapter {


    /**
     * Header views made visible only when a week, month or year query returns rows; the day view
     * leaves them INVISIBLE either way.
     */
    private View selectTopLayout;
    private View selectDateLayout;
    /**
     * Mask over the chart, set to GONE when data exists so that it frees its space.
     */
    private View noDataMaskView;

    public void setSelectTopLayout(View selectTopLayout) {
        this.selectTopLayout = selectTopLayout;
    }

    public void setSelectDataLayout(View selectDateLayout) {
        this.selectDateLayout = selectDateLayout;
    }

    public void setNoDataMaskView(View noDataMaskView) {
        this.noDataMaskView = noDataMaskView;
    }

    /**
     * Shared service singleton used for all queries and for the summary shown in the text views.
     */
    private SleepServiceImpl sleepService = SleepServiceImpl.getInstance();

    public void showDayData(Context context, String bluetoothName, SleepTableView sleepTableView, DateBarBean dateBarBean, TextView[] textViews) {
        try {
            // The day is taken from the first ten characters of the end date, whereas the other
            // views parse the start date.
            SleepDataTable sleepDataTable = sleepService.findDataByDay(bluetoothName, dateBarBean.getEndDate().substring(0, 10));
            List<DevMinuteSleepBean> minuteSleepBeanList = new ArrayList<>();
            if (sleepDataTable != null) {
                // The stored record holds a hex string that DevSleepUtil expands into per-minute
                // entries. A missing record leaves the list empty, which shows the mask.
                List<DevMinuteSleepBean> sleepBeanList = DevSleepUtil.getMinuteSleepDataList(sleepDataTable.getBleHexStr());
                minuteSleepBeanList.addAll(sleepBeanList);
            }
            // In day mode both selection layouts stay INVISIBLE whatever the result; only the mask
            // and the table switch.
            if (minuteSleepBeanList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
                sleepTableView.setVisibility(View.GONE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
                sleepTableView.setVisibility(View.VISIBLE);
            }
            // The table always receives the list, empty or not, so it drops any earlier day's
            // entries.
            sleepTableView.setSleepBeanList(minuteSleepBeanList);
            setAvgOrTotalText(sleepService.stepAvgBean(bluetoothName, dateBarBean), textViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWeekData(Context context, String bluetoothName, YCColumnChartView columnChartView, DateBarBean dateBarBean, TextView[] textViews1, TextView[] textViews2) {
        try {
            LogUtil.e("debug==查询周数据===>");
            List<SleepDataTable> sleepList = sleepService.findDataByWeekAndMonth(bluetoothName, dateBarBean);
            if (sleepList == null || sleepList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {

                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }
            List<YCColumnBean> ycColumnBeanList = new ArrayList<>();
            // The start date is parsed with the date-only formatter here, so its leading
            // characters must fit that pattern or the catch block ends the update.
            Date date = yyyyMMddSmp.parse(dateBarBean.getStartDate());
            for (int i = 0; i < 7; i++) {
                YCColumnBean ycColumnBean = new YCColumnBean();
                // Column i is the start date plus i days, matched by calendar day. Week columns
                // get no value of their own, while month and year set it from the first part.
                ycColumnBean.setYcColumnDataBeanList(getYCColumnDataBeanList(context, sleepList, yyyyMMddSmp, DateUtils.getTheDayAfterDate(date, i), yyyyMMddSmp));
                // Weekday names come from seven consecutive string resource ids starting at
                // R.string.mon.
                ycColumnBean.setLabel(context.getResources().getString(R.string.mon + i));
                ycColumnBean.setDate(MM_ddSmp.format(DateUtils.getTheDayAfterDate(date, i)));
                ycColumnBeanList.add(ycColumnBean);
            }
            // A column width of 8 is applied in every multi-day view before the beans are handed
            // over.
            columnChartView.setColumnWidth(8);
            columnChartView.setAverage(true);
            columnChartView.setYcColumnBeanList(ycColumnBeanList);
            // Only the second text view array is filled; textViews1 is not read anywhere in this
            // class.
            setAvgOrTotalText(sleepService.stepAvgBean(bluetoothName, dateBarBean), textViews2);//总数设置
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMonthData(Context context, String bluetoothName, YCColumnChartView columnChartView, DateBarBean dateBarBean, TextView[] textViews1, TextView[] textViews2) {
        try {

            List<SleepDataTable> sleepList = sleepService.findDataByWeekAndMonth(bluetoothName, dateBarBean);
            LogUtil.e("月数据是:" + new Gson().toJson(sleepList));
            if (sleepList == null || sleepList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            List<YCColumnBean> ycColumnBeanList = new ArrayList<>();
            Date date = yyyyMMddSmp.parse(dateBarBean.getStartDate());
            int dateCount = DateUtils.getDaysOfMonth(date);//      天数
            LogUtil.e("debug===day=== 天数>>>> " + dateCount);
            String yyyyMM = MMSmp.format(date);
            for (int i = 1; i <= dateCount; i++) {
                YCColumnBean ycColumnBean = new YCColumnBean();
                // Sparse labels: 1, 7, 21 and the last day when the month has up to 29 days; 1, 7,
                // 15, 22 and 30 for 30 days; 1, 7, 15, 23 and 31 for 31. All others are empty
                // strings.
                if (dateCount <= 29) {
                    if (i == 1 || i == 7 || i == 21 || i == dateCount) {
                        ycColumnBean.setLabel("" + i);
                    } else {
                        ycColumnBean.setLabel("");
                    }
                } else if (dateCount <= 30) {
                    if (i == 1 || i == 7 || i == 15 || i == 22 || i == dateCount) {
                        ycColumnBean.setLabel("" + i);
                    } else {
                        ycColumnBean.setLabel("");
                    }
                } else {//31天
                    if (i == 1 || i == 7 || i == 15 || i == 23 || i == dateCount) {
                        ycColumnBean.setLabel("" + i);
                    } else {
                        ycColumnBean.setLabel("");
                    }
                }
                ycColumnBean.setDate(String.format("%s-%02d", yyyyMM, i));

                // Day i is the start date plus i - 1 days, since the loop starts at 1.
                ycColumnBean.setYcColumnDataBeanList(getYCColumnDataBeanList(context, sleepList, yyyyMMddSmp, DateUtils.getTheDayAfterDate(date, i - 1), yyyyMMddSmp));
                // The column's value is taken from the light total, the first of the three parts.
                ycColumnBean.setValue(ycColumnBean.getYcColumnDataBeanList().get(0).getValue());
                ycColumnBeanList.add(ycColumnBean);
            }
            columnChartView.setColumnWidth(8);
            columnChartView.setAverage(true);
            columnChartView.setYcColumnBeanList(ycColumnBeanList);
            setAvgOrTotalText(sleepService.stepAvgBean(bluetoothName, dateBarBean), textViews2);//总数设置
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showYearData(Context context, String bluetoothName, YCColumnChartView columnChartView, DateBarBean dateBarBean, TextView[] textViews1, TextView[] textViews2) {
        try {
            List<SleepDataTable> sleepList = sleepService.findDataByYear(bluetoothName, dateBarBean);
            if (sleepList == null || sleepList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }
            List<YCColumnBean> ycColumnBeanList = new ArrayList<>();
            Date date = yyyyMMddSmp.parse(dateBarBean.getStartDate());
            String yyyy = yyyySmp.format(date);//年

            for (int i = 1; i <= 12; i++) {
                YCColumnBean ycColumnBean = new YCColumnBean();
                ycColumnBean.setLabel("" + i);
                ycColumnBean.setDate(String.format("%s-%02d", yyyy, i));
                // Both formatters are the year-month one, so a row matches its month's column.
                // With several rows in one month, the last in list order supplies all three
                // totals.
                ycColumnBean.setYcColumnDataBeanList(getYCColumnDataBeanList(context, sleepList, yyyyMMSmp, DateUtils.getTheMonthAfterDate(date, i - 1), yyyyMMSmp));
                ycColumnBean.setValue(ycColumnBean.getYcColumnDataBeanList().get(0).getValue());
                ycColumnBeanList.add(ycColumnBean);
            }
            columnChartView.setColumnWidth(8);
            columnChartView.setAverage(true);
            columnChartView.setYcColumnBeanList(ycColumnBeanList);
            setAvgOrTotalText(sleepService.stepAvgBean(bluetoothName, dateBarBean), textViews2);//总数设置
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按日期匹配睡眠数据，生成柱状图数据（浅睡、深睡、清醒）
     */
    private List<YCColumnDataBean> getYCColumnDataBeanList(Context context, List<SleepDataTable> data, SimpleDateFormat sdf, Date date, SimpleDateFormat targetSdf) throws ParseException {
        // Always three parts in the order light, deep, awake, each with its own fixed color, so
        // index 0 is the light total.
        List<YCColumnDataBean> ycLineDataBeanList = new LinkedList<>();
        YCColumnDataBean lineLightBean = new YCColumnDataBean();
        lineLightBean.setColor(Color.parseColor("#5533FF"));
        YCColumnDataBean lineDeepBean = new YCColumnDataBean();
        lineDeepBean.setColor(Color.parseColor("#999AFF"));
        YCColumnDataBean lineAwakeBean = new YCColumnDataBean();
        lineAwakeBean.setColor(Color.parseColor("#FC6932"));
        String theDay = targetSdf.format(date);
        // The list must be non-null because the loop iterates it directly; a null list throws into
        // the caller's catch before the chart is set.
        for (SleepDataTable table : data) {
            // Each row's date string is parsed with sdf and reformatted with targetSdf for
            // comparison. A later matching row overwrites an earlier one, and with no match the
            // parts keep their default values.
            if (theDay.equals(targetSdf.format(sdf.parse(table.getDateStr())))) {
                if (table == null) {
                    lineLightBean.setValue((float) 0);
                    lineDeepBean.setValue((float) 0);
                    lineAwakeBean.setValue((float) 0);
                } else {
                    lineLightBean.setValue((float) table.getTotalLight());
                    lineDeepBean.setValue((float) table.getTotalDeep());
                    lineAwakeBean.setValue((float) table.getTotalAwake());
                }
            }
        }

        ycLineDataBeanList.add(lineLightBean);
        ycLineDataBeanList.add(lineDeepBean);
        ycLineDataBeanList.add(lineAwakeBean);
        return ycLineDataBeanList;
    }

    /**
     * 设置深度、浅度、清醒值
     *
     * @param sleepTotalBean
     * @param textViews
     */
    private void setAvgOrTotalText(SleepTotalBean sleepTotalBean, TextView[] textViews) {
        // Each summary minute count is turned into a two-string array whose parts go into
        // consecutive views: deep at 0 and 1, light at 2 and 3, awake at 4 and 5. The array
        // therefore needs six entries and the summary must be non-null. The text order is deep,
        // light, awake, while the chart parts run light, deep, awake.
        String[] hhDeep = TimeUtil.getArrStrHHMMByMinute(Integer.valueOf(sleepTotalBean.getDeep()));
        textViews[0].setText(hhDeep[0]);
        textViews[1].setText(hhDeep[1]);
        String[] hhLight = TimeUtil.getArrStrHHMMByMinute(Integer.valueOf(sleepTotalBean.getLight()));
        textViews[2].setText(hhLight[0]);
        textViews[3].setText(hhLight[1]);
        String[] hhAwake = TimeUtil.getArrStrHHMMByMinute(Integer.valueOf(sleepTotalBean.getAwake()));
        textViews[4].setText(hhAwake[0]);
        textViews[5].setText(hhAwake[1]);
    }


}
