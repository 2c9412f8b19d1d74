/*
 * Stores one blood-pressure reading for one user in LiteOrm. BloodServiceImpl.saveData fills the
 * key from dateTimeStr and uid, so two readings for the same user at the same second share one
 * key. The day queries filter on dateTimeStr, while the yearly query groups on date.
 */
package com.norraFen.ComfitPro.databaseModule.blood;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One blood-pressure reading per user and time; high (bpH) and low (bpL) are kept as text.
 */
public class BloodDataTable implements Serializable {

    /**
     * With BY_MYSELF, LiteOrm does not generate this key. saveData sets it and skips a row that
     * has no uid or no dateTimeStr.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String dataId; //dateTimeStr+"_"+uid
    private String uid;
    /**
     * findDataByYear reads this as unixepoch in local time, and getLast7CountData multiplies it by
     * 1000, so it must describe the same moment as dateTimeStr.
     */
    private long date; //以秒为单位, 测量时间戳
    private String dateTimeStr; // "yyyy-MM-dd HH:mm:ss"格式
    /**
     * Must hold numeric text such as "120", because the queries cast or average it and
     * getLast7CountData parses it with Float.valueOf, which throws on other text.
     */
    private String bpH;
    private String bpL;
    /**
     * getNotSyncData selects rows where this field is false.
     */
    private boolean isSync; //是否已同步

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    public void setDateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    public String getBpH() {
        return bpH;
    }

    public void setBpH(String bpH) {
        this.bpH = bpH;
    }

    public String getBpL() {
        return bpL;
    }

    public void setBpL(String bpL) {
        this.bpL = bpL;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @Override
    public String toString() {
        return "BloodDataTable{" +
                "dataId='" + dataId + '\'' +
                ", uid='" + uid + '\'' +
                ", date=" + date +
                ", dateTimeStr='" + dateTimeStr + '\'' +
                ", bpH='" + bpH + '\'' +
                ", bpL='" + bpL + '\'' +
                ", isSync=" + isSync +
                '}';
    }
}
