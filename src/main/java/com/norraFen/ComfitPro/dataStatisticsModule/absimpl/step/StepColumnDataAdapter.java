/*
 * Turns locally stored step records into columns for the history bar chart, and fills the average
 * and total text views. Each show method asks StepServiceImpl for the records of the chosen period
 * and builds one YCColumnBean per slot: 48 half-hour slots, 7 days, the days of the month, or 12
 * months. It then hands that list to the chart view. getYCColumnDataBeanList picks the value for
 * one slot, and the dataType field decides which measure it reads. Any exception is printed and
 * stops the rest of that update, so an unparseable date leaves the chart with its previous
 * columns.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.dataStatisticsModule.abs.YCColumnDataBeanAdapter;
import com.norraFen.ComfitPro.dataStatisticsModule.util.TimeUtil;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepServiceImpl;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.utils.DateUtils;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnBean;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnChartView;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnDataBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

public class StepColumnDataAdapter extends YCColumnDataBeanAdapter {
    /**
     * Shared query service; each show call runs its own period query plus separate average and
     * total queries.
     */
    private StepServiceImpl sportDao = StepServiceImpl.getInstance();
    /**
     * Selects the measure copied into each column: 2 is exercise time, 3 is calories, 4 is
     * distance, and any other value, including the initial 0, is steps.
     */
    private int dataType;

    /**
     * Must be called before a show method, because columns are built with whatever type is current
     * at that moment.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Day view fills only the average views; arrTotalTv is not touched here, and the activity
     * hides the bottom total bar for this view.
     */
    public void showDayData(Context context, String userId, YCColumnChartView ycColumnChartView,
                            DateBarBean argDateBarBean, TextView[] arrAvgTv, TextView[] arrTotalTv) {
        try {
            List<StepDataTable> list = sportDao.findDataByDay(userId, argDateBarBean);
            LogUtil.e("某天的步数数据:" + new Gson().toJson(list));
            List<YCColumnBean> ycColumnBeanList = new ArrayList<>();
            // 获取日期，年月日
            String date = argDateBarBean.getStartDate();

            // A start date that fails to parse throws here, so nothing below runs.
            Date theDate = yyyyMMddSmp.parse(date);

            // each column covers 30 minutes
            int divideInterval = 1 * 30;

            // 1440 / 30 gives 48 columns, and column i starts i * 30 minutes after the start date.
            int allPart = 24 * 60 / divideInterval;
            for (int i = 0; i < allPart; i++) {
                YCColumnBean ycColumnBean = new YCColumnBean();
                // Input and output formats are the same here, so a record fills column i only when
                // its time formats to exactly the same string as the column start.
                ycColumnBean.setYcColumnDataBeanList(getYCColumnDataBeanList(context, list, yyyyMMddHHmmssSmp,
                        DateUtils.getTheMinuteAfterDate(theDate, i * divideInterval),
                        yyyyMMddHHmmssSmp));

                // Labels land on i = 0, 12, 24 and 36, that is 00:00, 06:00, 12:00 and 18:00. The
                // last column, i = 47, gets the fixed label 23:59, and every other column is
                // blank.
                if (i % 12 == 0) { // label every 6 hours
                    ycColumnBean.setLabel(HHmmSmp.format(DateUtils.getTheMinuteAfterDate(theDate, i * divideInterval)));
                } else if(i==allPart-1){
                    ycColumnBean.setLabel("23:59");
                } else {
                    ycColumnBean.setLabel("");
                }
                // Range shown on selection; for example, i = 1 gives "00:30 ~ 01:00".
                ycColumnBean.setDate(HHmmSmp.format(DateUtils.getTheMinuteAfterDate(theDate, i * divideInterval)) + " ~ " +
                        HHmmSmp.format(DateUtils.getTheMinuteAfterDate(theDate, (i + 1) * divideInterval)));

                ycColumnBeanList.add(ycColumnBean);
            }

            ycColumnChartView.setColumnWidth(8);
            ycColumnChartView.setAverage(true);
            ycColumnChartView.setYcColumnBeanList(ycColumnBeanList);

            // The average comes from a separate service query, not from the columns built above.
            StepTotalBean avgStep = sportDao.stepAvgBean(userId, argDateBarBean);
            LogUtil.e("debug===统计的平均数据是==>" + avgStep.toString());
            setAvgOrTotalText(avgStep, arrAvgTv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWeekData(Context context, String userId, YCColumnChartView ycColumnChartView,
                             DateBarBean argDateBarBean, TextView[] arrAvgTv, TextView[] arrTotalTv) {
        try {
            LogUtil.e("debug==查询周数据===>");
            // Week and month share one query; the DateBarBean carries the range.
            List<StepDataTable> list = sportDao.findDataByWeekAndMonth(userId, argDateBarBean);

            List<YCColumnBean> ycColumnBeanList = new ArrayList<>();

            // 获取日期，年月日
            String date = argDateBarBean.getStartDate();

            Date theDate = yyyyMMddSmp.parse(date);

            // Column i is i days after the start date, and records match on the string yyyyMMddSmp
            // gives for each date.
            for (int i = 0; i < 7; i++) {
                YCColumnBean ycColumnBean = new YCColumnBean();
                ycColumnBean.setYcColumnDataBeanList(getYCColumnDataBeanList(context, list, yyyyMMddSmp,
                        DateUtils.getTheDayAfterDate(theDate, i),
                        yyyyMMddSmp));
                // The seven weekday names have consecutive ids from R.string.mon; the week starts
                // on Monday.
                ycColumnBean.setLabel(context.getResources().getString(R.string.mon + i));

                // The selection text shows the date in MM_ddSmp form, while the axis label carries
                // the weekday name.
                ycColumnBean.setDate(MM_ddSmp.format(DateUtils.getTheDayAfterDate(theDate, i)));

                ycColumnBeanList.add(ycColumnBean);
            }

            ycColumnChartView.setColumnWidth(8);
            ycColumnChartView.setAverage(true);
            ycColumnChartView.setYcColumnBeanList(ycColumnBeanList);

            StepTotalBean avgStep = sportDao.stepAvgBean(userId, argDateBarBean);
            LogUtil.e("debug===统计的平均数据是==>" + avgStep.toString());
            setAvgOrTotalText(avgStep, arrAvgTv);

            // Week, month and year fill both the average views and the bottom total views.
            StepTotalBean totalStep = sportDao.stepTotalBean(userId, argDateBarBean);
            LogUtil.e("debug===统计的总数据是==>" + totalStep.toString());
            setAvgOrTotalText(totalStep, arrTotalTv);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMonthData(Context context, String userId, YCColumnChartView ycColumnChartView,
                              DateBarBean argDateBarBean, TextView[] arrAvgTv, TextView[] arrTotalTv) {
        try {
            List<StepDataTable> list = sportDao.findDataByWeekAndMonth(userId, argDateBarBean);
            LogUtil.e("月数据是:" + new Gson().toJson(list));
            List<YCColumnBean> ycColumnBeanList = new ArrayList<>();
            // 获取日期，年月日
            String date = argDateBarBean.getStartDate();

            Date theDate = yyyyMMddSmp.parse(date);
            // The column count equals the number of days in the start date's month.
            int day = DateUtils.getDaysOfMonth(theDate);
            LogUtil.e("debug===day=== 天数>>>> " + day);

            String month = MMSmp.format(theDate);
            for (int i = 1; i <= day; i++) {
                YCColumnBean ycColumnBean = new YCColumnBean();
                // Only a few days get an axis label. With 28 or 29 days these are 1, 7, 21 and the
                // last day; with 30 days, 1, 7, 15, 22 and 30; with 31 days, 1, 7, 15, 23 and 31.
                if (day <= 29) {
                    if (i == 1 || i == 7 || i == 21 || i == day) {
                        ycColumnBean.setLabel(i + "");
                    } else {
                        ycColumnBean.setLabel("");
                    }
                } else if (day <= 30) {
                    if (i == 1 || i == 7 || i == 15 || i == 22 || i == day) {
                        ycColumnBean.setLabel(i + "");
                    } else {
                        ycColumnBean.setLabel("");
                    }
                } else {
                    if (i == 1 || i == 7 || i == 15 || i == 23 || i == day) {
                        ycColumnBean.setLabel(i + "");
                    } else {
                        ycColumnBean.setLabel("");
                    }
                }
                // If month formats as 03 and i = 5, this gives 03-05.
                ycColumnBean.setDate(String.format("%s-%02d", month, i));
                ycColumnBean.setYcColumnDataBeanList(getYCColumnDataBeanList(context, list, yyyyMMddSmp,
                        DateUtils.getTheDayAfterDate(theDate, i - 1), yyyyMMddSmp));
                //  获取每一天的 data for YCColumnBean
                ycColumnBean.setValue(ycColumnBean.getYcColumnDataBeanList().get(0).getValue());
                ycColumnBeanList.add(ycColumnBean);
            }

            ycColumnChartView.setColumnWidth(8);
            ycColumnChartView.setAverage(true);
            ycColumnChartView.setYcColumnBeanList(ycColumnBeanList);
            setAvgOrTotalText(sportDao.stepAvgBean(userId, argDateBarBean), arrAvgTv);
            setAvgOrTotalText(sportDao.stepTotalBean(userId, argDateBarBean), arrTotalTv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showYearData(Context context, String userId, YCColumnChartView ycColumnChartView,
                             DateBarBean argDateBarBean, TextView[] arrAvgTv, TextView[] arrTotalTv) {
        try {

            List<StepDataTable> list = sportDao.findDataByYear(userId, argDateBarBean);

            List<YCColumnBean> ycColumnBeanList = new ArrayList<>();

            // 获取日期，年月日
            String date = argDateBarBean.getStartDate();

            Date theDate = yyyyMMddSmp.parse(date);

            String year = yyyySmp.format(theDate);

            // Column i is i - 1 months after the start date; records match on the yyyyMMSmp
            // string, so each record's month decides its column.
            for (int i = 1; i <= 12; i++) {
                YCColumnBean ycColumnBean = new YCColumnBean();
                ycColumnBean.setLabel(i + "");
                ycColumnBean.setDate(String.format("%s-%02d", year, i));
                ycColumnBean.setYcColumnDataBeanList(getYCColumnDataBeanList(context, list, yyyyMMSmp,
                        DateUtils.getTheMonthAfterDate(theDate, i - 1), yyyyMMSmp));
                // Same single-bean copy as in the month view.
                ycColumnBean.setValue(ycColumnBean.getYcColumnDataBeanList().get(0).getValue());
                ycColumnBeanList.add(ycColumnBean);
            }

            ycColumnChartView.setColumnWidth(8);
            ycColumnChartView.setAverage(true);
            ycColumnChartView.setYcColumnBeanList(ycColumnBeanList);
            setAvgOrTotalText(sportDao.stepAvgBean(userId, argDateBarBean), arrAvgTv);
            setAvgOrTotalText(sportDao.stepTotalBean(userId, argDateBarBean), arrTotalTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // builds the single column value for the given date from the first matching record
    private List<YCColumnDataBean> getYCColumnDataBeanList(
            Context context, List<StepDataTable> list,
            SimpleDateFormat argInputDateSmp, Date dateBar, SimpleDateFormat argOutputSmp) throws ParseException {
        // Always returns a one-element list whose value stays 0 when list is null, empty, or has
        // no record matching dateBar.
        List<YCColumnDataBean> ycColumnDataBeen = new ArrayList<>();
        List<Integer> color = new ArrayList<>();

        // The color list only ever holds colorPrimary, which the single bean uses.
        color.add(context.getResources().getColor(R.color.colorPrimary));
        YCColumnDataBean ycColumnDataBean = new YCColumnDataBean();
        ycColumnDataBean.setColor(color.get(0));
        ycColumnDataBean.setValue(0f);

        // Both sides of the match are formatted with argOutputSmp; argInputDateSmp only parses
        // each stored date string.
        String curDate = argOutputSmp.format(dateBar);

        if (list != null && list.size() > 0) {
            for (StepDataTable sportStepModelSql : list) {
                // A stored date string that argInputDateSmp cannot parse throws ParseException out
                // of this method and aborts the caller's whole update.
                if (curDate.equals(argOutputSmp.format(argInputDateSmp.parse(sportStepModelSql.getDateStr())))) {
                    // default is written first, but Java still checks cases 2 to 4 before falling
                    // to it, so type 1 and any unknown type read steps.
                    switch (dataType) {
                        default:
                            ycColumnDataBean.setValue((float) sportStepModelSql.getStep());
                            break;
                        case 2:
                            ycColumnDataBean.setValue((float) sportStepModelSql.getSportTime());
                            break;
                        case 3:
                            ycColumnDataBean.setValue((float) sportStepModelSql.getCalorie());
                            break;
                        case 4:
                            // The stored distance is divided by 1000, so 2500 becomes 2.5. A unit
                            // length of 0 keeps kilometres, and any other value converts to miles.
                            float km = (float) sportStepModelSql.getDistance() / 1000f;
                            if (devUnitEntity.getIntUnitLength() == 0) {
                                ycColumnDataBean.setValue(km);
                            } else {
                                ycColumnDataBean.setValue(UnitChangeHelper.km2MileValue(km));
                            }
                            break;
                    }
                    // Stops at the first match, so duplicate records for the same slot are not
                    // summed.
                    break;
                }
            }
        }
        ycColumnDataBeen.add(ycColumnDataBean);
        return ycColumnDataBeen;
    }

    /**
     * The index layout must match the activity's binding order: 0 steps, 1 hours, 2 minutes, 3
     * calories, 4 distance value, 5 distance unit. An array with fewer than six views throws.
     */
    private void setAvgOrTotalText(StepTotalBean averageBean, TextView[] arrAvgOrTotalTv) {
        // total step
        arrAvgOrTotalTv[0].setText(averageBean.getTotalStep() + "");
        // total time
        String[] hourAndminute = TimeUtil.getArrStrHHMMBySecond(averageBean.getTotalTime());// 用时
        String strHOUR = hourAndminute[0];
        // An hour string of 00 is shortened to 0; other values such as 05 are shown as given.
        if (strHOUR.equals("00"))
            strHOUR = strHOUR.substring(1);
        arrAvgOrTotalTv[1].setText(strHOUR);
        arrAvgOrTotalTv[2].setText(hourAndminute[1]);
        //total calorie
        arrAvgOrTotalTv[3].setText(averageBean.getTotalCalorie() + "");

        // total distance
        UnitChangeHelper.withDistanceUnitShowKMOrMi(averageBean.getTotalDistance() + "", devUnitEntity, arrAvgOrTotalTv[4], arrAvgOrTotalTv[5]);

    }

}
