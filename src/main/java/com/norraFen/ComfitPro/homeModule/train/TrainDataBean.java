package com.norraFen.ComfitPro.homeModule.train;

import java.util.List;

/**
 * The server's list of workouts.
 */
public class TrainDataBean {
    private List<TrainBean> allData;

    public List<TrainBean> getAllData() {
        return allData;
    }
}
