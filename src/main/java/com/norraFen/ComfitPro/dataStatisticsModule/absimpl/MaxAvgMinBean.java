package com.norraFen.ComfitPro.dataStatisticsModule.absimpl;

/**
 * Max, average and min of one measured value over a date range. Unset fields stay 0.
 */
public class MaxAvgMinBean {
    private int max;
    private int avg;
    private int min;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public String toString() {
        return "MaxAvgMinBean{" +
                "max=" + max +
                ", avg=" + avg +
                ", min=" + min +
                '}';
    }
}
