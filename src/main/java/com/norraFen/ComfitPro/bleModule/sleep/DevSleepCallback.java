package com.norraFen.ComfitPro.bleModule.sleep;

/**
 * DevSleepUtil calls it when today's sleep from the band has been stored.
 */
public interface DevSleepCallback {
    void onDevTodaySleepLoad();
}
