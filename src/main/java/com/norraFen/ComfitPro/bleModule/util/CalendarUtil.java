/*
 * Calendar helpers for month views: date strings are parsed with a caller-supplied pattern, then
 * compared by month, or a Date is mapped to its month's first weekday and day count. All Calendar
 * work uses the default zone and locale.
 */
package com.norraFen.ComfitPro.bleModule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ixnebex.runchinaup.util.log.LogUtil;

public class CalendarUtil {
    private static final SimpleDateFormat yyyyMMSmp = new SimpleDateFormat("yyyy-MM");
    private static final SimpleDateFormat yyyyMMddSmp = new SimpleDateFormat("yyyy-MM-dd");

    private CalendarUtil() {

    }

    /**
     * Only month and year fields count, so days are ignored: "2023-11" and "2024-02" give year 1
     * and month -9, so the result is |12-9| = 3 in either argument order.
     */
    public static int spaceMonth(String dateOne,String dateTwo,String simpleDate) throws ParseException {
        Date before = getDate(dateOne,simpleDate);
        Date last = getDate(dateTwo,simpleDate);
        Calendar bef = Calendar.getInstance();
        Calendar aft = Calendar.getInstance();
        bef.setTime(before);
        aft.setTime(last);
        int month=aft.get(Calendar.MONTH)-bef.get(Calendar.MONTH);//月数差
        int year=aft.get(Calendar.YEAR)-bef.get(Calendar.YEAR);//年数差
        return  Math.abs(year*12+month);
    }

    /**
     * Returns the Calendar.DAY_OF_WEEK value of the first day of the month containing the given date.
     */
    public static int getFirstDayForWeekIndex(Date date) throws ParseException {
        Calendar inst = Calendar.getInstance();
        inst.setTime(date);
        inst.set(Calendar.DAY_OF_MONTH,1);

        Date formatDate = inst.getTime();
        LogUtil.e("debg--第一天是:"+yyyyMMddSmp.format(formatDate));

        inst.setTime(formatDate);

        int firstDayOfWeek = inst.get(Calendar.DAY_OF_WEEK);
        // The log shows Sunday as 0, but the returned value keeps Calendar's numbering, where
        // SUNDAY is 1.
        LogUtil.e("第一天数属于周"+(firstDayOfWeek-1));

        return firstDayOfWeek;
    }

    /**
     * Input that does not match the pattern surfaces as ParseException.
     */
    public static Date getDate(String mmu,String simpl) throws ParseException {
        SimpleDateFormat sl = new SimpleDateFormat(simpl);
        return sl.parse(mmu);
    }

    public static int getTotalDayCountForThisDate(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The count is the month's real length, for example 29 for February 2024.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static void spaceMonth(String dateOne,String dateTwo) {

    }
}
