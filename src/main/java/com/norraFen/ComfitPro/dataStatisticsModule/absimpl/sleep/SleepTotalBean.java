/*
 * Holds three minute counts for one range. Each field starts at 0, so a bean that is never filled
 * reads as zero minutes.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep;

/**
 * Deep, light and awake minutes (totals or averages) over a date range.
 */
public class SleepTotalBean {
    /**
     * A setter given null stores null, and unboxing that value then throws.
     */
    private Integer deep = 0;
    private Integer light = 0;
    private Integer awake = 0;

    public Integer getDeep() {
        return deep;
    }

    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public Integer getLight() {
        return light;
    }

    public void setLight(Integer light) {
        this.light = light;
    }

    public Integer getAwake() {
        return awake;
    }

    public void setAwake(Integer awake) {
        this.awake = awake;
    }
}
