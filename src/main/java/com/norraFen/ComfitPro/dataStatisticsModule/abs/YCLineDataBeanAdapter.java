package com.norraFen.ComfitPro.dataStatisticsModule.abs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norraFen.ComfitPro.viewModule.charts.line.YCLineChartView;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.text.SimpleDateFormat;

/**
 * class desc :处理线性图Bean数据适配接口
 */
public abstract class YCLineDataBeanAdapter {
    /**
     * Each adapter instance owns its own formatters, which use the default locale and time zone.
     * SimpleDateFormat is not thread-safe, so an instance must not be shared across threads while
     * formatting.
     */
    protected SimpleDateFormat
            yyyyMMddSmp    = new SimpleDateFormat("yyyy-MM-dd");
    protected SimpleDateFormat
            yyyyMMddHHSmp  = new SimpleDateFormat("yyyy-MM-dd HH");
    protected SimpleDateFormat
            yyyyMMddHHmmssSmp   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected SimpleDateFormat
            MMSmp  = new SimpleDateFormat("MM");
    protected  SimpleDateFormat
            yyyySmp  = new SimpleDateFormat("yyyy");
    protected SimpleDateFormat
            MM_ddSmp  = new SimpleDateFormat("MM-dd");
    protected SimpleDateFormat
            HHmmSmp  = new SimpleDateFormat("HH:mm");
    protected  SimpleDateFormat
            yyyyMMSmp  = new SimpleDateFormat("yyyy-MM");

    /**
     * 显示日数据
     * @param context
     * @param chartView
     * @param layoutParams
     * @param dateBarBean
     * @param arrTv
     *
     */
    public abstract void showDayData(Context context, String uid, YCLineChartView chartView, ViewGroup.LayoutParams layoutParams, DateBarBean dateBarBean, TextView[] arrTv);

    /**
     * 显示周数据
     * @param context
     * @param chartView
     * @param dateBarBean
     * @param arrTv
     */
    public abstract void showWeekData(Context context, String uid, YCLineChartView chartView, DateBarBean dateBarBean, TextView[] arrTv);

    /**
     * 显示月数据
     * @param context
     * @param chartView
     * @param dateBarBean
     * @param arrTv
     */
    public abstract void  showMonthData(Context context, String uid, YCLineChartView chartView, DateBarBean dateBarBean, TextView[] arrTv);

    /**
     * 显示年数据
     * @param context
     * @param chartView
     * @param dateBarBean
     * @param arrTv
     */
    public abstract void  showYearData(Context context, String uid, YCLineChartView chartView, DateBarBean dateBarBean, TextView[] arrTv);


}
