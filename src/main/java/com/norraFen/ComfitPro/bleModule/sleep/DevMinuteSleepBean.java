/*
 * Holds one sleep segment that DevSleepUtil.getMinuteSleepDataList decodes from a 7-byte part of a
 * 0x95 frame: the start, the length and the stage, with plain getters and setters and no checks.
 */
package com.norraFen.ComfitPro.bleModule.sleep;

import java.io.Serializable;

/**
 * 设备睡眠分段数据: one segment of a night.
 */
public class DevMinuteSleepBean implements Serializable {
    /**
     * Start of the segment, epoch seconds.
     */
    private long date;
    /**
     * Length in minutes.
     */
    private int duration;
    /**
     * 1 deep, 2 light, 3 awake.
     */
    private int sleepType;

    /**
     * The value is in seconds, not milliseconds, so multiply it by 1000 before making a Date from
     * it.
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * DevSleepUtil.saveDay adds any value other than 1 or 2 to the awake minutes.
     */
    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    @Override
    public String toString() {
        return "DevMinuteSleepBean{date=" + date + ", duration=" + duration + ", sleepType=" + sleepType + '}';
    }
}
