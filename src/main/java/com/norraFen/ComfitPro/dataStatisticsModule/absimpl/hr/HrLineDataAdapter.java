/*
 * Turns heart-rate records from HrServiceImpl into chart points for a YCLineChartView. A day gets
 * one point per reading; a week or month gets one fixed slot per day, and a year one slot per
 * month. Each show method queries the service, toggles the no-data mask against the date and top
 * layouts, builds the point list, hands it to the chart, and ends with setAvgText, which fills the
 * max, min and average texts from a second query. The two getYCColumnDataBeanList overloads build
 * the single line bean that each point carries. Any exception inside a show method is caught and
 * printed, so drawing stops at the failing step.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.dataStatisticsModule.abs.YCLineDataBeanAdapter;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.MaxAvgMinBean;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrServiceImpl;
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

public class HrLineDataAdapter extends YCLineDataBeanAdapter {
    /**
     * Shared service instance that every show method queries, both for readings and for the max,
     * min and average figures.
     */
    private HrServiceImpl hrService = HrServiceImpl.getInstance();

    /**
     * Views toggled together by each show method: the mask shows only when the query returns
     * nothing, and the other two only when it returns data. All three must be set through the
     * setters before any show call; otherwise the NullPointerException is caught and printed, and
     * nothing is drawn.
     */
    private View selectTopLayout, selectDateLayout, noDataMaskView;

    public void setSelectTopLayout(View selectTopLayout) {
        this.selectTopLayout = selectTopLayout;
    }

    public void setSelectDataLayout(View layout) {
        this.selectDateLayout = layout;
    }

    public void setNoDataMaskView(View view) {
        this.noDataMaskView = view;
    }

    @Override
    public void showDayData(Context context, String uid, YCLineChartView lineChartView, ViewGroup.LayoutParams layoutParams, DateBarBean dateBarBean, TextView[] arrHrTv) {
        try {
            List<YCLineCharBean> list;
            List<HrDataTable> allHrData = null;
            // Uses the first ten characters of the start date string as the day key, so that
            // string must be at least ten characters long.
            allHrData = hrService.getData(uid, dateBarBean.getStartDate().substring(0, 10));
            LogUtil.e("debug=天心率数据:" + new Gson().toJson(allHrData));
            if (allHrData != null) {
                LogUtil.e("debug=天心率数据条数:" + allHrData.size());
            }

            if (allHrData == null || allHrData.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            // An empty day hands the chart an empty list, restores the width from the caller's
            // layoutParams and switches the chart to average mode. Otherwise one point is built
            // per reading.
            list = new ArrayList<>();
            if (allHrData == null || allHrData.isEmpty()) {
                lineChartView.setLayoutParams(layoutParams);
                lineChartView.setAverage(true);
            } else {
                for (int i = 0, len = allHrData.size(); i < len; i++) {
                    HrDataTable column = allHrData.get(i);
                    YCLineCharBean ycLineCharBean = new YCLineCharBean();
                    // substring(11) keeps what follows the first eleven characters, which for a
                    // date-then-time string is the time part; it serves as both date and label.
                    ycLineCharBean.setDate(column.getDateTimeStr().substring(11));
                    ycLineCharBean.setLabel(column.getDateTimeStr().substring(11));
                    ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(column));
                    // The point's own value mirrors its single line bean, so getValue on the point
                    // returns the reading.
                    ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                    list.add(ycLineCharBean);
                }
                layoutParams = lineChartView.getLayoutParams();
                // Widens the chart to one line view width per reading plus one spare slot: 24
                // readings with a line view width of 50 give 1250. The int cast drops any
                // fraction.
                layoutParams.width = (int) (lineChartView.getLineViewWidth() * (allHrData.size() + 1));
                lineChartView.setLayoutParams(layoutParams);
                lineChartView.setAverage(false);
            }

            lineChartView.setYcLineCharBeanList(list);
            // Max, min and average come from a separate service query over the same DateBarBean,
            // not from the list built here.
            setAvgText(uid, dateBarBean, arrHrTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWeekData(Context context, String uid, YCLineChartView lineChartView, DateBarBean dateBarBean, TextView[] arrHrTv) {
        try {
            List<YCLineCharBean> list;
            // Passes the date bar type plus one to the service. A null or empty result only
            // switches on the mask, because the seven slots below are still built.
            List<HrDataTable> weekData = hrService.findDataByWeekAndMonth(uid, dateBarBean, dateBarBean.getType() + 1);

            if (weekData == null || weekData.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            list = new ArrayList<>();
            // Parses the start date with the full date-time formatter. A mismatched string throws
            // ParseException, which the catch turns into no redraw of the chart list.
            Date startDate = yyyyMMddHHmmssSmp.parse(dateBarBean.getStartDate());
            // Builds exactly seven daily slots from the start date, each valued from the record
            // whose day matches, even when weekData is empty.
            for (int i = 0; i < 7; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                // weekday name strings are consecutive resource ids
                ycLineCharBean.setLabel(context.getResources().getString(2131624679 + i));
                ycLineCharBean.setDate(MM_ddSmp.format(DateUtils.getTheDayAfterDate(startDate, i)));
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, weekData, yyyyMMddSmp, DateUtils.getTheDayAfterDate(startDate, i), yyyyMMddSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                list.add(ycLineCharBean);
            }
            lineChartView.setAverage(true);
            lineChartView.setYcLineCharBeanList(list);
            setAvgText(uid, dateBarBean, arrHrTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMonthData(Context context, String uid, YCLineChartView lineChartView, DateBarBean dateBarBean, TextView[] arrHrTv) {
        try {
            List<YCLineCharBean> list;
            List<HrDataTable> monthData = hrService.findDataByWeekAndMonth(uid, dateBarBean, dateBarBean.getType() + 1);

            if (monthData == null || monthData.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }
            list = new ArrayList<>();
            Date startDate = yyyyMMddHHmmssSmp.parse(dateBarBean.getStartDate());
            // One slot per calendar day of the start date's month.
            int maxDay = DateUtils.getDaysOfMonth(startDate);
            String monthStr = MMSmp.format(startDate);
            for (int i = 1; i <= maxDay; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                // Only four or five days carry a label, so the axis stays readable. A 28-day month
                // labels 1, 7, 21 and 28; a 30-day month labels 1, 7, 15, 22 and 30; a 31-day
                // month labels 1, 7, 15, 23 and 31.
                if (maxDay <= 29) {
                    if (i == 1 || i == 7 || i == 21 || i == maxDay) {
                        ycLineCharBean.setLabel("" + i);
                    } else {
                        ycLineCharBean.setLabel("");
                    }
                } else if (maxDay <= 30) {
                    if (i == 1 || i == 7 || i == 15 || i == 22 || i == maxDay) {
                        ycLineCharBean.setLabel("" + i);
                    } else {
                        ycLineCharBean.setLabel("");
                    }
                } else {
                    if (i == 1 || i == 7 || i == 15 || i == 23 || i == maxDay) {
                        ycLineCharBean.setLabel("" + i);
                    } else {
                        ycLineCharBean.setLabel("");
                    }
                }
                // monthStr is spliced into the format pattern, so day 5 becomes monthStr followed
                // by -05.
                ycLineCharBean.setDate(String.format(monthStr + "-%02d", i));
                // Day i is i − 1 days after the start date, so the start date is treated as day 1
                // of the month.
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, monthData, yyyyMMddSmp, DateUtils.getTheDayAfterDate(startDate, i - 1), yyyyMMddSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                list.add(ycLineCharBean);
            }
            lineChartView.setAverage(true);
            lineChartView.setYcLineCharBeanList(list);
            setAvgText(uid, dateBarBean, arrHrTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showYearData(Context context, String uid, YCLineChartView lineChartView, DateBarBean dateBarBean, TextView[] arrHrTv) {
        try {
            List<YCLineCharBean> list;
            List<HrDataTable> data = hrService.findDataByYear(uid, dateBarBean, dateBarBean.getType() + 1);
            LogUtil.e("debug===data==>" + data);
            if (data == null || data.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            } else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            list = new ArrayList<>();
            Date startDate = yyyyMMddHHmmssSmp.parse(dateBarBean.getStartDate());
            String yearStr = yyyySmp.format(startDate);
            // Twelve monthly slots. Each record is matched by year and month through yyyyMMSmp,
            // and the date string is the year plus a two-digit month.
            for (int i = 1; i <= 12; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                ycLineCharBean.setLabel("" + i);
                ycLineCharBean.setDate(String.format(yearStr + "-%02d", i));
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, data, yyyyMMSmp, DateUtils.getTheMonthAfterDate(startDate, i - 1), yyyyMMSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                list.add(ycLineCharBean);
            }

            lineChartView.setAverage(true);
            lineChartView.setYcLineCharBeanList(list);
            setAvgText(uid, dateBarBean, arrHrTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a one-element list, so callers can always read get(0). With no data the value is 0.
     * Otherwise every record is parsed with sp, reformatted with itSmp and compared with itDate
     * formatted the same way; later matches overwrite earlier ones, so the last matching record is
     * kept. When nothing matches, the value stays as YCLineDataBean's constructor left it. A
     * record that fails to parse throws ParseException, which aborts the caller's whole chart.
     */
    private List<YCLineDataBean> getYCColumnDataBeanList(Context context, List<HrDataTable> data, SimpleDateFormat sp, Date itDate, SimpleDateFormat itSmp) throws ParseException {
        List<YCLineDataBean> ycLineDataBeanList = new ArrayList<>();
        YCLineDataBean ycLineDataBean = new YCLineDataBean();
        ycLineDataBean.setColor(Color.parseColor("#FFAFC6"));
        ycLineDataBeanList.add(ycLineDataBean);
        if (data == null || data.size() < 1) {
            ycLineDataBean.setValue(0);
        } else {
            String date = itSmp.format(itDate);
            for (HrDataTable oxData : data) {
                if (date.equals(itSmp.format(sp.parse(oxData.getDateTimeStr())))) {
                    ycLineDataBean.setValue(Float.valueOf(oxData.getNumber()));
                }
            }
        }
        return ycLineDataBeanList;
    }

    /**
     * Writes max, min and average into indices 0, 1 and 2, so arrHrTv needs at least three views.
     * A null array or a null result leaves the texts as they were.
     */
    private void setAvgText(String uid, DateBarBean dateBarBean, TextView[] arrHrTv) {
        MaxAvgMinBean maxAvgMinBean = hrService.getMaxMinAvg(uid, dateBarBean);
        if (arrHrTv == null || maxAvgMinBean ==null) return;
        LogUtil.e("MaxAvgMinBean:" + maxAvgMinBean.toString());
        arrHrTv[0].setText("" + maxAvgMinBean.getMax());
        arrHrTv[1].setText("" + maxAvgMinBean.getMin());
        arrHrTv[2].setText("" + maxAvgMinBean.getAvg());
    }

    /**
     * Day-view variant that wraps one reading's number in a single bean, with the same colour the
     * range views use.
     */
    private List<YCLineDataBean> getYCColumnDataBeanList(HrDataTable column) {
        List<YCLineDataBean> ycLineDataBeanList = new ArrayList<>();
        YCLineDataBean ycLineDataBean = new YCLineDataBean();
        ycLineDataBean.setColor(Color.parseColor("#FFAFC6"));
        ycLineDataBean.setValue(Float.valueOf(column.getNumber()));
        ycLineDataBeanList.add(ycLineDataBean);
        return ycLineDataBeanList;
    }
}
