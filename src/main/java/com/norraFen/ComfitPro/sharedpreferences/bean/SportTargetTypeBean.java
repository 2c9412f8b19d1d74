package com.norraFen.ComfitPro.sharedpreferences.bean;

/**
 * The chosen workout: sport type (0 walk, 1 indoor run, 2 outdoor run, 3 riding), goal type
 * (0 none, 1 time, 2 kcal, 3 distance) and the index of the goal value in its list.
 */
public class SportTargetTypeBean {

    private int sportType;
    private int targetType;
    private int targetValueIndex;

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetValueIndex() {
        return targetValueIndex;
    }

    public void setTargetValueIndex(int targetValueIndex) {
        this.targetValueIndex = targetValueIndex;
    }
}
