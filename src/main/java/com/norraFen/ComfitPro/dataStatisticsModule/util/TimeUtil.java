/*
 * Splits a count of seconds or minutes into hour, minute and second parts, as ints or as display
 * text, and converts a date-time string to epoch seconds.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtil {
    public static int[] getArrIntHHMMSSBySecond(int second){
        // For 3725 seconds: 3725/3600 = 1 hour, 3725/60 = 62 and 62 % 60 = 2 minutes, 3725 % 60 =
        // 5 seconds, giving {1, 2, 5}; hours are not wrapped at 24.
        return new int[]{second / 3600, second / 60 % 60 , second % 60};
    }
    //return valueArr[0] : 小时
    //return valueArr[1] : 分钟
    //return valueArr[2] : 秒钟
    public static String[] getArrStrHHMMSSBySecond(int second){
        // Each part is padded to two digits, so 3725 gives "01", "02", "05"; 100 hours or more
        // gives three digits.
        return new String[]{String.format("%02d", second / 3600)
                , String.format("%02d", second / 60 % 60)
                , String.format("%02d", second % 60)};
    }

    ///return valueArr[0] : hour
    ///return valueArr[1] : minute
    public static String[] getArrStrHHMMBySecond(int second){
        // Hour is unpadded and seconds are dropped, so 3725 gives "1", "02".
        return new String[]{String.format("%d", second / 3600)
                , String.format("%02d", second / 60 % 60)
                };
    }

    ///return valueArr[0] : hour
    ///return valueArr[1] : minute
    public static String[] getArrStrHHMMByMinute(int minute){
        // 125 minutes gives "2", "05".
        return new String[]{String.format("%d", minute / 60)
                , String.format("%02d", minute % 60)
        };
    }


    public static long getTimestampBySecond(String strTime) throws ParseException {
        // Parsed in the default time zone; text not matching the pattern throws ParseException,
        // and dividing by 1000 turns milliseconds into seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(strTime).getTime() / 1000;
    }
}
