package com.norraFen.ComfitPro.sharedpreferences.bean;

/**
 * Other stored values: when the weather was last updated (milliseconds).
 */
public class OtherDataEntity {

    private long lastWeatherDate;

    public long getLastWeatherDate() {
        return lastWeatherDate;
    }
}
