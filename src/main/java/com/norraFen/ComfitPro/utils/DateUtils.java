package com.norraFen.ComfitPro.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic and the time texts of the workout screens: durations as "HH:mm:ss", paces as
 * 5'30", sample times as the clock time of a second timestamp.
 */
public class DateUtils {

    public static SimpleDateFormat defaultDateSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static Date getTheDayAfterDate(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date getTheMinuteAfterDate(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date getTheMonthAfterDate(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * The clock time of a timestamp in seconds, e.g. "08:30:05".
     */
    public static String getHMSString(int seconds) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(seconds * 1000L));
    }

    /**
     * A duration: 3725 gives "01:02:05".
     */
    public static String secondToTimeString(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A pace in seconds per unit: 330 gives 5'30".
     */
    public static String secondToTimeString2(int seconds) {
        return String.format("%d'%02d\"", seconds / 60, seconds % 60);
    }
}
