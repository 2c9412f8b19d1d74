/*
 * Abstract base for adapters that fill a YCColumnChartView and two TextView arrays with a week,
 * month or year of one user's data, chosen by a DateBarBean. Each subclass gets its own set of
 * date formatters for parsing and labelling time buckets. The constructor loads the saved unit
 * settings once, so they are in place before any show method runs.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.abs;

import android.content.Context;
import android.widget.TextView;

import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.viewModule.charts.column.YCColumnChartView;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.text.SimpleDateFormat;

/**
 * class desc :处理柱状图Bean数据适配接口
 */
public abstract class YCColumnDataBeanAdapter {
    /**
     * These formatters are created without a locale or time zone, so parsing and formatting follow
     * the device defaults.
     */
    protected SimpleDateFormat
            yyyyMMddSmp    = new SimpleDateFormat("yyyy-MM-dd");
    protected SimpleDateFormat
            yyyyMMddHHSmp  = new SimpleDateFormat("yyyy-MM-dd HH");
    protected SimpleDateFormat
            yyyyMMddHHmmssSmp   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This formatter gives the month only, zero-padded, so month 3 formats as "03".
     */
    protected SimpleDateFormat
            MMSmp  = new SimpleDateFormat("MM");
    protected SimpleDateFormat
            MM_ddSmp  = new SimpleDateFormat("MM-dd");
    protected SimpleDateFormat
            HHmmSmp  = new SimpleDateFormat("HH:mm");
    protected  SimpleDateFormat
            yyyySmp  = new SimpleDateFormat("yyyy");
    protected  SimpleDateFormat
            yyyyMMSmp  = new SimpleDateFormat("yyyy-MM");

    //单位设置，未保存时使用默认值
    protected DevUnitEntity devUnitEntity=null;
    public YCColumnDataBeanAdapter(){
        // read() gives null when no unit settings were saved; a new DevUnitEntity then supplies
        // the defaults, so subclasses can use devUnitEntity without a null check.
        devUnitEntity= SharedPrefereceUnit.read();
        if(devUnitEntity==null){
            devUnitEntity=new DevUnitEntity();
        }
    }
    /**
     * 显示周数据
     * @param context
     * @param chartView
     * @param dateBarBean
     * @param arrTv
     */
    public abstract void showWeekData(Context context, String uid, YCColumnChartView chartView, DateBarBean dateBarBean, TextView[] arrTv, TextView[] arrOtherTv);

    /**
     * 显示月数据
     * @param context
     * @param chartView
     * @param dateBarBean
     * @param arrTv
     */
    public abstract void  showMonthData(Context context, String uid, YCColumnChartView chartView, DateBarBean dateBarBean, TextView[] arrTv, TextView[] arrOtherTv);

    /**
     * 显示年数据
     * @param context
     * @param chartView
     * @param dateBarBean
     * @param arrTv
     */
    public abstract void  showYearData(Context context, String uid, YCColumnChartView chartView, DateBarBean dateBarBean, TextView[] arrTv, TextView[] arrOtherTv);


}
