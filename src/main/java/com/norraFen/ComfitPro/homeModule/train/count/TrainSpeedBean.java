package com.norraFen.ComfitPro.homeModule.train.count;

/**
 * One row of the pace list: the kilometre (or mile) number, its time, and whether it is the
 * fastest.
 */
public class TrainSpeedBean {
    private String index;
    private String dateString;
    private boolean flag;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
