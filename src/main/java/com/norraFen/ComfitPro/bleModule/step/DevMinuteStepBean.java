/*
 * Models one half-hour slot of step data for a single day, as DevStepUtil parses it from a live
 * packet or from a stored hex string. The slot index in hour runs from 0 to 47. The two time
 * helpers combine it with dateStr into readable text. bleHexStr keeps the raw packet so
 * receiveData can join a whole day into one string, which getMinuteStepData later splits back into
 * slots.
 */
package com.norraFen.ComfitPro.bleModule.step;

import java.io.Serializable;

/**
 * 设备30分钟步数数据
 */

public class DevMinuteStepBean implements Serializable {
    private String dateStr; //日期
    private int hour;   //某小时段[0-47]; 每天48段数据,分别代表一天中每30分钟的数据
    //0--->[00:00 ~ 00:30] 6---->[03:00 - 3:30]  7---->[03:30 - 4:00]

    private int stepCount;   //步数
    private int calorie;     //卡路里
    private int distanceM;   //距离（米）
    private int sportTime;   //运动时间

    /**
     * Written only through its setter and shown in toString; getDateTimeStr does not read it.
     */
    private String dateTimeStr; //"2016-10-01 10:00:00"
    private String bleHexStr;   //原始Ble数据


    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }


    /**
     * Even slots start on the hour and odd slots on the half hour: slot 6 gives "03:00 ~ 03:30",
     * slot 7 gives "03:30 ~ 04:00", and slot 47 gives "23:30 ~ 24:00".
     */
    public String getHourRangeStr() {
        if (hour % 2 == 0) {
            return String.format("%02d:00 ~ %02d:30", hour / 2, (hour / 2));
        } else {
            return String.format("%02d:30 ~ %02d:00", hour / 2, (hour / 2 + 1));
        }

    }

    /**
     * 获取,此条记录所对应的真实时间,其中分钟是00,或者是30
     * 2016-10-10 05:30:00 或者 2016-10-10 05:00:00
     *
     * @return
     */
    public String getDateTimeStr() {
        // The result is rebuilt from dateStr and hour on each call, not taken from the dateTimeStr
        // field; if dateStr was never set, the date part prints as null.
        if (hour % 2 == 0) {
            return String.format("%s %02d:00:00", getDateStr(), hour / 2);
        } else {
            return String.format("%s %02d:30:00", getDateStr(), hour / 2);
        }
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getDistanceM() {
        return distanceM;
    }

    public void setDistanceM(int distanceM) {
        this.distanceM = distanceM;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setDateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    public String getBleHexStr() {
        return bleHexStr;
    }

    public void setBleHexStr(String bleHexStr) {
        this.bleHexStr = bleHexStr;
    }

    @Override
    public String toString() {
        return "DevDayMinuteStepEntity{" +
                ", dateStr='" + dateStr + '\'' +
                ", hour=" + hour +
                ", stepCount=" + stepCount +
                ", calorie=" + calorie +
                ", distanceM=" + distanceM +
                ", sportTime=" + sportTime +
                ", dateTimeStr='" + dateTimeStr + '\'' +
                ", bleHexStr='" + bleHexStr + '\'' +
                '}';
    }
}
