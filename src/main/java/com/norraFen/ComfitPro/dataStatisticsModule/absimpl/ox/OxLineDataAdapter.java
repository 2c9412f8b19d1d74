/*
 * Fills a line chart with readings from the ox data service for a day, week, month or year. It
 * also shows or hides the no-data mask and the two selection layouts, depending on whether the
 * query returned rows. The day view plots each stored reading as its own point and widens the
 * chart to fit. The week, month and year views build a fixed set of slots and fill each slot with
 * the matching stored value. Every view then writes the service's max, min and average into the
 * given text views, and the three layout views must be injected through the setters before any
 * show method runs.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.ox;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.dataStatisticsModule.abs.YCLineDataBeanAdapter;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.MaxAvgMinBean;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxServiceImpl;
import com.norraFen.ComfitPro.utils.DateUtils;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineCharBean;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineChartView;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineDataBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

public class OxLineDataAdapter extends YCLineDataBeanAdapter {


   /**
    * Header views toggled together with the mask: VISIBLE when a query returns rows, INVISIBLE
    * otherwise, so they keep their space while hidden. Null until the matching setter is called.
    */
   private View selectTopLayout;
    private View selectDateLayout;
    /**
     * Covers the chart when a query returns nothing. It is hidden with GONE, so unlike the two
     * layouts it gives up its space when rows exist.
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
     * Shared service singleton used for every query and for the max, min and average summary.
     */
    private OxServiceImpl oxService = OxServiceImpl.getInstance();

    @Override
    public void showDayData(Context context, String deviceId, YCLineChartView lineChartView, ViewGroup.LayoutParams layoutParams, DateBarBean dateBarBean, TextView[] textViews) {
        // Any exception is printed and swallowed, for example a NullPointerException from views
        // not yet injected or a failure in the service. The visibility changes that already ran
        // stay applied, and the chart keeps its previous data.
        try {
            // The first ten characters of the start date select the day to query.
            String datestr = dateBarBean.getStartDate().substring(0, 10);
            List<OxDataTable> oxDataTableList = oxService.getData(deviceId, datestr);
            LogUtil.e("debug=天心率数据:" + new Gson().toJson(oxDataTableList));
            if (oxDataTableList != null) {
                LogUtil.e("debug=天心率数据条数:" + oxDataTableList.size());
            }

            // Null and empty results are treated alike. The mask shows and the layouts go
            // INVISIBLE.
            if (oxDataTableList == null || oxDataTableList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }
            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();
            if (oxDataTableList != null && !oxDataTableList.isEmpty()) {
                int size = oxDataTableList.size();
                for (int j = 0; j < size; j++) {
                    OxDataTable oxDataTable = oxDataTableList.get(j);
                    YCLineCharBean ycLineCharBean = new YCLineCharBean();
                    // Both the point date and the label are the reading's timestamp string from
                    // index 11 onward, that is, everything after its first 11 characters.
                    ycLineCharBean.setDate(oxDataTable.getDateTimeStr().substring(11));
                    ycLineCharBean.setLabel(oxDataTable.getDateTimeStr().substring(11));
                    ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(oxDataTable));
                    // The point's own value mirrors the single data bean built just above; that
                    // list always holds exactly one bean, so index 0 exists.
                    ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                    ycLineCharBeanList.add(ycLineCharBean);
                }
                ViewGroup.LayoutParams layoutParamsLine = lineChartView.getLayoutParams();
                // The chart is widened to one slot per reading plus one extra. For example, 5
                // readings with a line view width of 40 give (5 + 1) * 40 = 240, cast to int.
                layoutParamsLine.width = (int) ((oxDataTableList.size() + 1) * lineChartView.getLineViewWidth());
                lineChartView.setLayoutParams(layoutParamsLine);
                // Averaging is switched off only for a non-empty day view; the empty day case and
                // every other view switch it on.
                lineChartView.setAverage(false);
            } else {
                // With no readings, the caller's layout params are put back, undoing any width an
                // earlier day view applied.
                lineChartView.setLayoutParams(layoutParams);
                lineChartView.setAverage(true);
            }

            // An empty list is still passed in, so the chart drops any earlier points.
            lineChartView.setYcLineCharBeanList(ycLineCharBeanList);
            setAvgText(deviceId, dateBarBean, textViews);//设置最大最小值
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWeekData(Context context, String bluetoothName, YCLineChartView lineChartView, DateBarBean dateBarBean, TextView[] textViews) {
        try {
            int type = dateBarBean.getType() + 1;
            List<OxDataTable> oxDataTableList = oxService.findDataByWeekAndMonth(bluetoothName, dateBarBean, type);
            if (oxDataTableList == null || oxDataTableList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }
            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();
            // The start date must parse with the inherited date-time formatter. A ParseException
            // lands in the catch block before the chart is updated, leaving only the visibility
            // changes applied.
            Date date = yyyyMMddHHmmssSmp.parse(dateBarBean.getStartDate());
            for (int i = 0; i < 7; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                // Weekday labels are read as seven consecutive string resource ids starting at
                // R.string.mon, so those resources must stay in that order.
                ycLineCharBean.setLabel(context.getResources().getString(R.string.mon + i));
                ycLineCharBean.setDate(MM_ddSmp.format(DateUtils.getTheDayAfterDate(date, i)));
                // Slot i is the start date plus i days. Both formatters passed are the date-only
                // one, so rows match by calendar day whatever their time of day.
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, oxDataTableList, yyyyMMddSmp, DateUtils.getTheDayAfterDate(date, i), yyyyMMddSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                ycLineCharBeanList.add(ycLineCharBean);
            }
            lineChartView.setAverage(true);
            lineChartView.setYcLineCharBeanList(ycLineCharBeanList);
            setAvgText(bluetoothName, dateBarBean, textViews);//设置最大最小值
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMonthData(Context context, String bluetoothName, YCLineChartView lineChartView, DateBarBean dateBarBean, TextView[] textViews) {
        try {
            int type = dateBarBean.getType() + 1;
            List<OxDataTable> oxDataTableList = oxService.findDataByWeekAndMonth(bluetoothName, dateBarBean, type);
            if (oxDataTableList == null || oxDataTableList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();
            Date hrDate = yyyyMMddHHmmssSmp.parse(dateBarBean.getStartDate());
            // One slot per day of the start date's month; the label rules below depend on this
            // count.
            int dateCount= DateUtils.getDaysOfMonth(hrDate);
            String yyyyMM = MMSmp.format(hrDate);
            for (int i = 1; i<=dateCount; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                // Only a few days get a label. A 28-day month shows 1, 7, 21 and 28; a 30-day
                // month shows 1, 7, 15, 22 and 30; a 31-day month shows 1, 7, 15, 23 and 31. Every
                // other label is an empty string.
                if (dateCount <= 29) {
                    if (i == 1 || i == 7 || i == 21 || i == dateCount) {
                        ycLineCharBean.setLabel("" + i);
                    } else {
                        ycLineCharBean.setLabel("");
                    }
                } else if (dateCount <= 30) {
                    if (i == 1 || i == 7 || i == 15 || i == 22 || i == dateCount) {
                        ycLineCharBean.setLabel("" + i);
                    } else {
                        ycLineCharBean.setLabel("");
                    }
                } else {//31天
                    if (i == 1 || i == 7 || i == 15 || i == 23 || i == dateCount) {
                        ycLineCharBean.setLabel("" + i);
                    } else {
                        ycLineCharBean.setLabel("");
                    }
                }
                // The slot date joins the formatted month string with the zero-padded day, so day
                // 5 ends in -05.
                ycLineCharBean.setDate(String.format("%s-%02d", yyyyMM, i));
                // Day i maps to the start date plus i - 1 days, because the loop counts from 1.
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, oxDataTableList, yyyyMMddSmp, DateUtils.getTheDayAfterDate(hrDate, i - 1), yyyyMMddSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                ycLineCharBeanList.add(ycLineCharBean);
            }
            lineChartView.setAverage(true);
            lineChartView.setYcLineCharBeanList(ycLineCharBeanList);
            setAvgText(bluetoothName, dateBarBean, textViews);//设置最大最小值
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showYearData(Context context, String bluetoothName, YCLineChartView lineChartView, DateBarBean dateBarBean,
                             TextView[] textViews) {
        try {
            int type = dateBarBean.getType() + 1;
            List<OxDataTable> oxDataTableList = oxService.findDataByYear(bluetoothName, dateBarBean, type);
            LogUtil.e("debug===data==>" + oxDataTableList);
            if (oxDataTableList == null || oxDataTableList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }
            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();
            Date hrDate = yyyyMMddHHmmssSmp.parse(dateBarBean.getStartDate());
            String yyyy = yyyySmp.format(hrDate);
            // Twelve month slots matched at month granularity. Both formatters passed below are
            // the year-month one, so every row within a month compares equal to that month's slot.
            for (int i = 1; i <= 12; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                ycLineCharBean.setLabel("" + i);
                ycLineCharBean.setDate(String.format("%s-%02d", yyyy, i));
                // Slot i is the start date plus i - 1 months.
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, oxDataTableList, yyyyMMSmp, DateUtils.getTheMonthAfterDate(hrDate, i - 1), yyyyMMSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                ycLineCharBeanList.add(ycLineCharBean);
            }
            lineChartView.setAverage(true);
            lineChartView.setYcLineCharBeanList(ycLineCharBeanList);
            setAvgText(bluetoothName, dateBarBean, textViews);//设置最大最小值
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按日期匹配血氧数据，生成折线图数据
     */
    private List<YCLineDataBean> getYCColumnDataBeanList(Context context, List<OxDataTable> data, SimpleDateFormat sdf, Date date, SimpleDateFormat targetSdf) throws ParseException {
        // Always returns a list of exactly one bean, so callers can read index 0 without a size
        // check.
        List<YCLineDataBean> ycLineDataBeanList = new ArrayList<>();
        YCLineDataBean numberHighBean = new YCLineDataBean();
        numberHighBean.setColor(Color.parseColor("#40E2CB"));
        ycLineDataBeanList.add(numberHighBean);
        // Each row's timestamp is parsed with sdf and reformatted with targetSdf before being
        // compared to the slot key. DateFormat.parse(String) reads from the start of the text and
        // need not consume all of it, so a longer date-time string can still match a shorter
        // pattern.
        if (data != null && data.size() >= 1) {
            String theDay = targetSdf.format(date);
            for (OxDataTable table : data) {
                // Every matching row overwrites the value, so the last match in list order wins.
                // With no match the value is left as the bean's default.
                if (theDay.equals(targetSdf.format(sdf.parse(table.getDateTimeStr())))) {
                    numberHighBean.setValue(Float.valueOf(table.getNumber()));
                }
            }
        }  else {
            numberHighBean.setValue(0f);
        }
        return ycLineDataBeanList;
    }


    /**
     * 设置最大最小值
     *
     * @param bluetoothName
     * @param dateBarBean
     * @param textViews
     */
    private void setAvgText(String bluetoothName, DateBarBean dateBarBean, TextView[] textViews) {
        // The summary is fetched before the null checks, so the query runs even when there are no
        // views to fill.
        MaxAvgMinBean maxAvgMinBean = oxService.getMaxMinAvg(bluetoothName, dateBarBean);
        // Null views or a null summary leave the old text in place. Otherwise the array needs at
        // least three entries: max at 0, min at 1 and average at 2.
        if (textViews == null || maxAvgMinBean == null) {
            return;
        }
        LogUtil.e("MaxAvgMinBean:" + maxAvgMinBean.toString());
        textViews[0].setText("" + maxAvgMinBean.getMax());
        textViews[1].setText("" + maxAvgMinBean.getMin());
        textViews[2].setText("" + maxAvgMinBean.getAvg());
    }

    /**
     * Day-view variant that wraps one reading's value in a single bean, using the same fixed color
     * as the slot-matching overload.
     */
    private List<YCLineDataBean> getYCColumnDataBeanList(OxDataTable data) {
        List<YCLineDataBean> ycLineDataBeanList = new ArrayList<>();
        YCLineDataBean numberHighBean = new YCLineDataBean();
        numberHighBean.setColor(Color.parseColor("#40E2CB"));
        numberHighBean.setValue(Float.valueOf(data.getNumber()));
        ycLineDataBeanList.add(numberHighBean);
        return ycLineDataBeanList;
    }

}
