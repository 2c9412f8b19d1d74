/*
 * Plain holder for a blood-pressure summary: the maximum, average and minimum of both the
 * high-pressure and low-pressure readings, kept as six ints with getters and setters. Nothing
 * checks their order or range, and a field never set reads as 0.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood;

public class BLoodMaxAvgMinBean {
    //最大值，高压部分
    private int maxH;
    //最大值，低压部分
    private int maxL;
    //平均值，高压部分
    private int avgH;
    //平均值，低压部分
    private int avgL;
    //最小值，高压部分
    private int minH;
    //最小值，低压部分
    private int minL;

    public int getMaxH() {
        return maxH;
    }

    public void setMaxH(int maxH) {
        this.maxH = maxH;
    }

    public int getMaxL() {
        return maxL;
    }

    public void setMaxL(int maxL) {
        this.maxL = maxL;
    }

    public int getAvgH() {
        return avgH;
    }

    public void setAvgH(int avgH) {
        this.avgH = avgH;
    }

    public int getAvgL() {
        return avgL;
    }

    public void setAvgL(int avgL) {
        this.avgL = avgL;
    }

    public int getMinH() {
        return minH;
    }

    public void setMinH(int minH) {
        this.minH = minH;
    }

    public int getMinL() {
        return minL;
    }

    public void setMinL(int minL) {
        this.minL = minL;
    }

    /**
     * Prints all six fields by name in declaration order, with high before low for each figure.
     */
    @Override
    public String toString() {
        return "BLoodMaxAvgMinBean{" +
                "maxH=" + maxH +
                ", maxL=" + maxL +
                ", avgH=" + avgH +
                ", avgL=" + avgL +
                ", minH=" + minH +
                ", minL=" + minL +
                '}';
    }
}
