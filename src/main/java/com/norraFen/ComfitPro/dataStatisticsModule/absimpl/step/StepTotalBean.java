/*
 * Holds four totals or averages for a date range. The fields are boxed Integers that start at 0,
 * so an unfilled bean reports zero for each total and prints as zeros.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step;

/**
 * Step, sport-time, calorie and distance totals (or averages) over a date range.
 */
public class StepTotalBean {
    /**
     * Getters return 0 until a setter runs, but setting null makes the getter return null, and
     * unboxing that value into an int then throws.
     */
    private Integer totalStep = 0;
    private Integer totalTime = 0;
    private Integer totalCalorie = 0;
    private Integer totalDistance = 0;

    public Integer getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(Integer totalStep) {
        this.totalStep = totalStep;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(Integer totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public Integer getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Integer totalDistance) {
        this.totalDistance = totalDistance;
    }

    @Override
    public String toString() {
        return "StepTotalBean{" +
                "totalStep=" + totalStep +
                ", totalTime=" + totalTime +
                ", totalCalorie=" + totalCalorie +
                ", totalDistance=" + totalDistance +
                '}';
    }
}
