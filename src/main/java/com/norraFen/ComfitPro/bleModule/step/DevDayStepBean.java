/*
 * Holds the band's live totals for one day as a plain serializable bean. Each setter stores its
 * value as given, with no range check, so zero or a negative value is kept unchanged.
 */
package com.norraFen.ComfitPro.bleModule.step;

import java.io.Serializable;

/**
 * Today's totals as the band reports them live (0xB2/0xB3 frames): steps, kcal, metres and sport
 * minutes, with the time of the report.
 */
public class DevDayStepBean implements Serializable {
    /**
     * date and dateStr are set on their own, and nothing keeps them on the same day, so set both
     * from one moment.
     */
    private long date; //秒
    private String dateStr; //"yyyy-MM-dd"
    private int step;
    private int calorie;
    private int distance;
    private int sportTime;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    @Override
    public String toString() {
        // Lists every field for logging, with dateStr in quotes.
        return "DevDayStepBean{date=" + date + ", dateStr='" + dateStr + "', step=" + step + ", calorie=" + calorie
                + ", distance=" + distance + ", sportTime=" + sportTime + '}';
    }
}
