package com.norraFen.ComfitPro.deviceModule.alarmclock;

/**
 * One weekday of an alarm's repeat: its bit value, its name and whether it is chosen.
 */
public class WeekBean {

    private Integer value;
    private String weekName;
    private boolean selected;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
