/*
 * Plain holder for one sport session read from the device: start time, duration, steps, average
 * heart rate, distance in meters and speed. DevSportUtil.receiveHistoryData fills each field from
 * fixed byte offsets, and handThisDataInYourApp reads them back to build the upload record. It has
 * no logic beyond getters, setters and a toString that lists all six fields.
 */
package com.norraFen.ComfitPro.bleModule.sport;

public class DevSportBean {
    /**
     * Start time in seconds, not milliseconds; DevSportUtil multiplies it by 1000 before
     * formatting it as a date.
     */
    private long startDate;
    private int sportDuration;
    private int sportStep;
    private int avgHr;
    private int sportDistanceM;
    private int sportSpeed;

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public int getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int sportDuration) {
        this.sportDuration = sportDuration;
    }

    public int getSportStep() {
        return sportStep;
    }

    public void setSportStep(int sportStep) {
        this.sportStep = sportStep;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public int getSportDistanceM() {
        return sportDistanceM;
    }

    public void setSportDistanceM(int sportDistanceM) {
        this.sportDistanceM = sportDistanceM;
    }

    public int getSportSpeed() {
        return sportSpeed;
    }

    public void setSportSpeed(int sportSpeed) {
        this.sportSpeed = sportSpeed;
    }

    @Override
    public String toString() {
        return "DevSportBean{" +
                "startDate=" + startDate +
                ", sportDuration=" + sportDuration +
                ", sportStep=" + sportStep +
                ", avgHr=" + avgHr +
                ", sportDistanceM=" + sportDistanceM +
                ", sportSpeed=" + sportSpeed +
                '}';
    }
}
