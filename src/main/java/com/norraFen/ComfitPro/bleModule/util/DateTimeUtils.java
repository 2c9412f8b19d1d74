package com.norraFen.ComfitPro.bleModule.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the band code, all in the phone's time zone.
 */
public class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * Calendar days from {@code from} to {@code to}; today and yesterday give 1 (negative when
     * {@code from} is the earlier day).
     */
    public static int daysBetween(Date to, Date from) {
        long dayMs = 24L * 60 * 60 * 1000;
        return (int) Math.round((startOfDay(to).getTimeInMillis() - startOfDay(from).getTimeInMillis()) / (double) dayMs);
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The same for a time in milliseconds. */
    public static String formatDate(String pattern, long timeMillis) {
        return formatDate(pattern, new Date(timeMillis));
    }

    /** The same time of day, {@code days} later (earlier when negative). */
    public static Date getTheDayAfterDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
