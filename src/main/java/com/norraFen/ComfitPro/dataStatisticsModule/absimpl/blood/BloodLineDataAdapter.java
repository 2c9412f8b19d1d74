/*
 * Fills a YCLineChartView with blood-pressure readings for a day, week, month or year, and writes
 * max, min and average summaries into three text views. Each show method fetches records from the
 * BloodServiceImpl singleton, shows a no-data mask or the selection layouts, builds one
 * YCLineCharBean per point and hands the list to the chart. Every point carries two line values,
 * high then low, built by the getYCColumnDataBeanList helpers, and the point's own value is taken
 * from the high one. The three views must be set through the setters before any show method runs,
 * because each show method uses them.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.dataStatisticsModule.abs.YCLineDataBeanAdapter;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.blood.BloodServiceImpl;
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

public class BloodLineDataAdapter extends YCLineDataBeanAdapter {

    /**
     * One data source, shared by all four periods and taken once for each adapter.
     */
    private BloodServiceImpl bloodService = BloodServiceImpl.getInstance();
    /**
     * Hidden with INVISIBLE, which keeps its layout space, whenever a query returns no records,
     * and shown again otherwise.
     */
    private View selectTopLayout;
    private View selectDateLayout;
    /**
     * Shown when a query returns null or an empty list, and removed with GONE otherwise.
     */
    private View noDataMaskView;

    public BloodLineDataAdapter() {
    }

    public void setSelectTopLayout(View v) {
        selectTopLayout = v;
    }

    public void setSelectDataLayout(View v) {
        selectDateLayout = v;
    }

    public void setNoDataMaskView(View view) {
        noDataMaskView = view;
    }


    /**
     * Day view: one point for each stored reading on the start date, in list order, so the chart
     * grows wider with the number of readings instead of using fixed slots.
     */
    @Override
    public void showDayData(Context context, String uid, YCLineChartView ycLineChartView, ViewGroup.LayoutParams layoutParams, DateBarBean data, TextView[] arrAvgTxtView) {
        try {
            // The first ten characters of the start date are the lookup key; a start date shorter
            // than that throws, and the catch below leaves the chart as it was.
            String dateTime = data.getStartDate().substring(0, 10);

            List<BloodDataTable> bloodList = bloodService.getData(uid, dateTime);
            // The mask and the selection layouts are never visible together: with no records only
            // the mask shows.
            if (bloodList == null || bloodList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            }else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();
            if (bloodList == null || bloodList.isEmpty()) {
                // With nothing to plot, the chart takes back the caller's layout params and
                // switches to average mode with an empty list.
                ycLineChartView.setLayoutParams(layoutParams);
                ycLineChartView.setAverage(true);
            }else {

                int count = bloodList.size();
                for (int i = 0; i < count; i++) {
                    BloodDataTable bloodData = bloodList.get(i);
                    YCLineCharBean ycLineCharBean = new YCLineCharBean();
                    // The characters of the timestamp from index 11 onward serve as both the x
                    // label and the shown date.
                    ycLineCharBean.setDate(bloodData.getDateTimeStr().substring(11));

                    ycLineCharBean.setLabel(bloodData.getDateTimeStr().substring(11));
                    ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(bloodData));
                    // The point's own value is the high reading, element 0 of the pair.
                    ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());

                    ycLineCharBeanList.add(ycLineCharBean);
                }

                ViewGroup.LayoutParams lp = ycLineChartView.getLayoutParams();
                // One slot more than the readings: for 5 readings and a line width of 40, the
                // chart becomes (5 + 1) * 40 = 240 wide.
                lp.width = (int) ((bloodList.size() + 1) * ycLineChartView.getLineViewWidth());

                ycLineChartView.setLayoutParams(lp);
                ycLineChartView.setAverage(false);
            }

            ycLineChartView.setYcLineCharBeanList(ycLineCharBeanList);

            // The summary comes from the service's max/min/avg for the whole DateBarBean period,
            // apart from the plotted points.
            setAvgText(bloodService.getMaxMinAvg(uid, data), arrAvgTxtView);

        } catch (Exception e) {
            // Any failure, such as a parse error or an unset view, is only printed; the chart
            // keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Week view: always seven fixed slots from the parsed start date, each filled from the record
     * that falls on that day.
     */
    @Override
    public void showWeekData(Context context, String uid, YCLineChartView ycLineChartView, DateBarBean data, TextView[] arrAvgTxtView) {
        try {
            // The service's type code is the DateBarBean type plus one, so type 1 is queried as 2.
            int dateType = data.getType() + 1;

            List<BloodDataTable> bloodList = bloodService.findDataByWeekAndMonth(uid, data, dateType);
            if (bloodList == null || bloodList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            }else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();
            Date d = yyyyMMddHHmmssSmp.parse(data.getStartDate());
            // Slot i is the start date plus i days; its label is the string resource at
            // R.string.mon + i, so the seven weekday strings need consecutive ids that start at
            // mon.
            for (int i = 0; i < 7; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                //lineData  X轴坐标 用星期表示 如：周一到周日
                ycLineCharBean.setLabel(context.getResources().getString(R.string.mon + i));

                //TODO 时间字符串 如 09-19
                ycLineCharBean.setDate(MM_ddSmp.format(DateUtils.getTheDayAfterDate(d, i)));

                // The same day pattern parses each record and builds the compared strings, so only
                // a record's calendar day decides its slot.
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, bloodList, yyyyMMddSmp, DateUtils.getTheDayAfterDate(d, i), yyyyMMddSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                ycLineCharBeanList.add(ycLineCharBean);
            }

            //TODO 设置数据
            ycLineChartView.setAverage(true);
            ycLineChartView.setYcLineCharBeanList(ycLineCharBeanList);
            //TODO 平均值信息

            setAvgText(bloodService.getMaxMinAvg(uid, data), arrAvgTxtView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Month view: one slot for each calendar day of the start date's month, with only a few labels
     * so the axis stays readable.
     */
    @Override
    public void showMonthData(Context context, String uid, YCLineChartView ycLineChartView, DateBarBean data, TextView[] arrAvgTxtView) {

        try {
            int dateType = data.getType() + 1;
            List<BloodDataTable> bloodList = bloodService.findDataByWeekAndMonth(uid, data, dateType);

            if (bloodList == null || bloodList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            }else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();

            Date d = yyyyMMddHHmmssSmp.parse(data.getStartDate());
            //TODO 月的天数
            int day = DateUtils.getDaysOfMonth(d);
            //TODO X轴坐标 显示1 7 15 23
            String yyyyMMdd = MMSmp.format(d);
            // Labels depend on the month's length: 28 or 29 days show 1, 7, 21 and the last day;
            // 30 days show 1, 7, 15, 22, 30; 31 days show 1, 7, 15, 23, 31. Every other slot gets
            // an empty label.
            for (int i = 1; i <= day; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                if (day <= 29) {
                    if (i == 1 || i == 7 || i == 21 || i == day)
                        ycLineCharBean.setLabel("" + i);
                    else
                        ycLineCharBean.setLabel("");
                } else if (day <= 30) {
                    if (i == 1 || i == 7 || i == 15 || i == 22 || i == day)
                        ycLineCharBean.setLabel("" + i);
                    else
                        ycLineCharBean.setLabel("");
                } else {
                    if (i == 1 || i == 7 || i == 15 || i == 23 || i == day)
                        ycLineCharBean.setLabel("" + i);
                    else
                        ycLineCharBean.setLabel("");
                }
                //TODO 时间字符串 如 2017-09-19
                ycLineCharBean.setDate(String.format("%s-%02d", yyyyMMdd, i));

                // Slot i maps to the start date plus i - 1 days, so slot 1 is the start date
                // itself; its date string is the MMSmp-formatted start date with the day appended
                // in two digits, so day 5 adds -05.
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, bloodList, yyyyMMddSmp, DateUtils.getTheDayAfterDate(d, i - 1), yyyyMMddSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                ycLineCharBeanList.add(ycLineCharBean);
            }

            //TODO 设置数据
            ycLineChartView.setAverage(true);
            ycLineChartView.setYcLineCharBeanList(ycLineCharBeanList);
            //TODO 最大值、最小值、平均值信息

            setAvgText(bloodService.getMaxMinAvg(uid, data), arrAvgTxtView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Year view: twelve month slots from the start date, each filled from a record in that month,
     * matched with the yyyyMMSmp pattern.
     */
    @Override
    public void showYearData(Context context, String uid, YCLineChartView ycLineChartView, DateBarBean data, TextView[] arrAvgTxtView) {
        try {
            int dateType = data.getType() + 1;
            // Year data uses its own service query instead of the week/month one, with the same
            // type-plus-one code.
            List<BloodDataTable> bloodList = bloodService.findDataByYear(uid, data, dateType);

            if (bloodList == null || bloodList.size() < 1) {
                noDataMaskView.setVisibility(View.VISIBLE);
                selectDateLayout.setVisibility(View.INVISIBLE);
                selectTopLayout.setVisibility(View.INVISIBLE);
            }else {
                noDataMaskView.setVisibility(View.GONE);
                selectDateLayout.setVisibility(View.VISIBLE);
                selectTopLayout.setVisibility(View.VISIBLE);
            }

            LogUtil.e("debug===data==>" + bloodList.toString());
            List<YCLineCharBean> ycLineCharBeanList = new ArrayList<>();

            Date d = yyyyMMddHHmmssSmp.parse(data.getStartDate());
            //TODO X轴坐标 显示1 - 12
            String yyyy = yyyySmp.format(d);
            // Slot i is the start date moved by i - 1 months; the label is the month number 1 to
            // 12, and the date is the yyyy-formatted start with a two-digit month, so month 9 adds
            // -09.
            for (int i = 1; i <= 12; i++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                ycLineCharBean.setLabel("" + i);
                //TODO 时间字符串 如 2017-09
                ycLineCharBean.setDate(String.format("%s-%02d", yyyy, i));

                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(context, bloodList, yyyyMMSmp, DateUtils.getTheMonthAfterDate(d, i - 1), yyyyMMSmp));
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                ycLineCharBeanList.add(ycLineCharBean);
            }

            //TODO 设置数据
            ycLineChartView.setAverage(true);
            ycLineChartView.setYcLineCharBeanList(ycLineCharBeanList);
            //TODO 最大值、最小值、平均值信息

            setAvgText(bloodService.getMaxMinAvg(uid, data), arrAvgTxtView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the high/low pair for one slot. The target date d and each record time (parsed with
     * s1 first) are formatted with s2, and a record whose string equals d's sets both values. The
     * whole list is scanned, so when several records match, the last one wins; when none match,
     * both beans keep their unset values. A record time that s1 can't parse throws ParseException
     * and aborts the whole show call.
     */
    private List<YCLineDataBean> getYCColumnDataBeanList(Context context, List<BloodDataTable> list,
                                                         SimpleDateFormat s1, Date d, SimpleDateFormat s2) throws ParseException {
        List<YCLineDataBean> ycLineDataBeanList = new ArrayList<>();
        YCLineDataBean ycLineDataBean = new YCLineDataBean();
        // Both lines share the same colour, so high and low differ only by position: index 0 is
        // high and index 1 is low.
        ycLineDataBean.setColor(Color.parseColor("#F5A623"));

        YCLineDataBean ycLineDataBean1 = new YCLineDataBean();
        ycLineDataBean1.setColor(Color.parseColor("#F5A623"));

        String dateStr = s2.format(d);
        for (BloodDataTable t : list) {
            if (dateStr.equals(s2.format(s1.parse(t.getDateTimeStr())))) {
                ycLineDataBean.setValue(Float.valueOf(t.getBpH()));
                ycLineDataBean1.setValue(Float.valueOf(t.getBpL()));
            }
        }
        ycLineDataBeanList.add(ycLineDataBean);
        ycLineDataBeanList.add(ycLineDataBean1);
        return ycLineDataBeanList;
    }

    /**
     * Day-view variant: wraps one record's high and low readings as the pair, with no date
     * matching.
     */
    private List<YCLineDataBean> getYCColumnDataBeanList(BloodDataTable t) throws ParseException {
        List<YCLineDataBean> ycLineDataBeanList = new ArrayList<>();
        YCLineDataBean ycLineDataBean = new YCLineDataBean();
        ycLineDataBean.setColor(Color.parseColor("#F5A623"));

        YCLineDataBean ycLineDataBean1 = new YCLineDataBean();
        ycLineDataBean1.setColor(Color.parseColor("#F5A623"));

        ycLineDataBean.setValue(Float.valueOf(t.getBpH()));
        ycLineDataBean1.setValue(Float.valueOf(t.getBpL()));

        ycLineDataBeanList.add(ycLineDataBean);
        ycLineDataBeanList.add(ycLineDataBean1);

        return ycLineDataBeanList;
    }

    /**
     * Writes the three summary views in the order max, min, average as high/low, so maxH 120 with
     * maxL 80 shows 120/80. A pair with either side zero shows --/-- instead. arrAvgTxtView needs
     * at least three entries.
     */
    private void setAvgText(BLoodMaxAvgMinBean bean, TextView[] arrAvgTxtView) {
        if (bean.getMaxH() != 0 && bean.getMaxL() != 0)
            arrAvgTxtView[0].setText(bean.getMaxH() + "/" + bean.getMaxL());
        else
            arrAvgTxtView[0].setText("--/--");

        if (bean.getMinH() != 0 && bean.getMinL() != 0)
            arrAvgTxtView[1].setText(bean.getMinH() + "/" + bean.getMinL());
        else
            arrAvgTxtView[1].setText("--/--");

        if (bean.getAvgH() != 0 && bean.getAvgL() != 0)
            arrAvgTxtView[2].setText(bean.getAvgH() + "/" + bean.getAvgL());
        else
            arrAvgTxtView[2].setText("--/--");

    }
}
