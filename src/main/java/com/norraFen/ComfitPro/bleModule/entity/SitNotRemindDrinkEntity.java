/*
 * Holds three reminder settings side by side: long sit, do-not-disturb and drink. Each has an
 * enable flag plus start and end hour and minute, and the two reminders also carry a duration. All
 * three start disabled, and the setters store values as given with no range or order checks.
 */
package com.norraFen.ComfitPro.bleModule.entity;

import java.io.Serializable;

/**
 * 久坐、免打扰、喝水实体类
 */
public class SitNotRemindDrinkEntity implements Serializable {

    // 长久坐提醒相关设置
    private boolean boolLongSitEnable = false;
    /**
     * Defaults to 30; no unit is set here, so the unit depends on the code that sends or shows it.
     */
    private int intLongSitDuration = 30;
    /**
     * Default window is 9:00 to 18:00. Hours and minutes are separate ints, so 9:30 is hour 9 and
     * minute 30.
     */
    private int intLongSitStartHour = 9;
    private int intLongSitStartMinute = 0;
    private int intLongSitEndHour = 18;
    private int intLongSitEndMinute = 0;

    // 免打扰模式相关设置
    private boolean boolNotRemindEnable = false;
    /**
     * Default window runs from 21:00 to 9:00, so the end hour may be smaller than the start hour,
     * and nothing here rejects that.
     */
    private int intNotRemindStartHour = 21;
    private int intNotRemindStartMinute = 0;
    private int intNotRemindEndHour = 9;
    private int intNotRemindEndMinute = 0;

    // 喝水提醒相关设置
    private boolean boolDrinkEnable = false;
    /**
     * Drink reminder has the same defaults as long sit: duration 30, window 9:00 to 18:00,
     * disabled.
     */
    private int intDrinkDuration = 30;
    private int intDrinkStartHour = 9;
    private int intDrinkStartMinute = 0;
    private int intDrinkEndHour = 18;
    private int intDrinkEndMinute = 0;

    /**
     * Turning the flag off keeps the duration and window times, so re-enabling restores them.
     */
    public boolean isBoolLongSitEnable() {
        return boolLongSitEnable;
    }

    public void setBoolLongSitEnable(boolean boolLongSitEnable) {
        this.boolLongSitEnable = boolLongSitEnable;
    }

    public int getIntLongSitDuration() {
        return intLongSitDuration;
    }

    /**
     * Zero or negative durations are stored as given.
     */
    public void setIntLongSitDuration(int intLongSitDuration) {
        this.intLongSitDuration = intLongSitDuration;
    }

    public int getIntLongSitStartHour() {
        return intLongSitStartHour;
    }

    /**
     * Nothing here limits hours to 0 to 23 or minutes to 0 to 59.
     */
    public void setIntLongSitStartHour(int intLongSitStartHour) {
        this.intLongSitStartHour = intLongSitStartHour;
    }

    public int getIntLongSitStartMinute() {
        return intLongSitStartMinute;
    }

    public void setIntLongSitStartMinute(int intLongSitStartMinute) {
        this.intLongSitStartMinute = intLongSitStartMinute;
    }

    public int getIntLongSitEndHour() {
        return intLongSitEndHour;
    }

    public void setIntLongSitEndHour(int intLongSitEndHour) {
        this.intLongSitEndHour = intLongSitEndHour;
    }

    public int getIntLongSitEndMinute() {
        return intLongSitEndMinute;
    }

    public void setIntLongSitEndMinute(int intLongSitEndMinute) {
        this.intLongSitEndMinute = intLongSitEndMinute;
    }

    /**
     * The flag only records on or off; the window times are kept while it is disabled.
     */
    public boolean isBoolNotRemindEnable() {
        return boolNotRemindEnable;
    }

    public void setBoolNotRemindEnable(boolean boolNotRemindEnable) {
        this.boolNotRemindEnable = boolNotRemindEnable;
    }

    public int getIntNotRemindStartHour() {
        return intNotRemindStartHour;
    }

    /**
     * Changing a window takes up to four setter calls, one per field.
     */
    public void setIntNotRemindStartHour(int intNotRemindStartHour) {
        this.intNotRemindStartHour = intNotRemindStartHour;
    }

    public int getIntNotRemindStartMinute() {
        return intNotRemindStartMinute;
    }

    public void setIntNotRemindStartMinute(int intNotRemindStartMinute) {
        this.intNotRemindStartMinute = intNotRemindStartMinute;
    }

    public int getIntNotRemindEndHour() {
        return intNotRemindEndHour;
    }

    public void setIntNotRemindEndHour(int intNotRemindEndHour) {
        this.intNotRemindEndHour = intNotRemindEndHour;
    }

    public int getIntNotRemindEndMinute() {
        return intNotRemindEndMinute;
    }

    public void setIntNotRemindEndMinute(int intNotRemindEndMinute) {
        this.intNotRemindEndMinute = intNotRemindEndMinute;
    }

    public boolean isBoolDrinkEnable() {
        return boolDrinkEnable;
    }

    public void setBoolDrinkEnable(boolean boolDrinkEnable) {
        this.boolDrinkEnable = boolDrinkEnable;
    }

    public int getIntDrinkDuration() {
        return intDrinkDuration;
    }

    public void setIntDrinkDuration(int intDrinkDuration) {
        this.intDrinkDuration = intDrinkDuration;
    }

    public int getIntDrinkStartHour() {
        return intDrinkStartHour;
    }

    public void setIntDrinkStartHour(int intDrinkStartHour) {
        this.intDrinkStartHour = intDrinkStartHour;
    }

    public int getIntDrinkStartMinute() {
        return intDrinkStartMinute;
    }

    public void setIntDrinkStartMinute(int intDrinkStartMinute) {
        this.intDrinkStartMinute = intDrinkStartMinute;
    }

    public int getIntDrinkEndHour() {
        return intDrinkEndHour;
    }

    public void setIntDrinkEndHour(int intDrinkEndHour) {
        this.intDrinkEndHour = intDrinkEndHour;
    }

    public int getIntDrinkEndMinute() {
        return intDrinkEndMinute;
    }

    public void setIntDrinkEndMinute(int intDrinkEndMinute) {
        this.intDrinkEndMinute = intDrinkEndMinute;
    }
}
