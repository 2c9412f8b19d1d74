/*
 * Defines how the daily step summary is stored. SyncDataUtil turns each unsynced row into one
 * batch record of date, calorie, distance, sportTime, step and bleHexStr. After the upload it
 * marks only the rows whose current values still equal a sent record.
 */
package com.norraFen.ComfitPro.databaseModule.step;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One row per user per day: the day's step, distance, calorie and sport-time totals and the raw
 * device hex string of its minute data.
 */
public class StepDataTable implements Serializable {

    /**
     * The caller builds this key. With one key per day and user, saving the same day again
     * overwrites its earlier totals instead of adding a row.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String dataId; //dateStr+"_"+uid
    /**
     * This is sent to the server unchanged inside each record, so it is part of the equality check
     * made after the upload.
     */
    private String bleHexStr;
    /**
     * This stays false when any uploaded field changed while the request was out. For example, if
     * step was sent as 1000 but is stored as 1200 by the time the reply arrives, the row goes out
     * again on the next sync.
     */
    private boolean isSync; //是否已同步
    private int step;
    private int calorie;
    private int distance; //米
    private int sportTime;
    private long date; //以秒为单位 ,当天的数据时间戳
    private String uid;
    private String dateStr; // "yyyy-MM-dd"格式

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getBleHexStr() {
        return bleHexStr;
    }

    public void setBleHexStr(String bleHexStr) {
        this.bleHexStr = bleHexStr;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    @Override
    public String toString() {
        return "StepDataTable{" +
                "dataId='" + dataId + '\'' +
                ", isSync=" + isSync +
                ", step=" + step +
                ", calorie=" + calorie +
                ", distance=" + distance +
                ", sportTime=" + sportTime +
                ", date=" + date +
                ", uid='" + uid + '\'' +
                ", dateStr='" + dateStr + '\'' +
                '}';
    }
}
