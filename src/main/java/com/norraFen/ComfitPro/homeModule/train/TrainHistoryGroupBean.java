package com.norraFen.ComfitPro.homeModule.train;

/**
 * One day ("yyyy-MM-dd") of the workout history list.
 */
public class TrainHistoryGroupBean {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
