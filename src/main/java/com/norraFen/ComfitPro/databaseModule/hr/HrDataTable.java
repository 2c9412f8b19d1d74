/*
 * Stores one heart-rate reading for one user as a plain serializable LiteOrm row. The key is built
 * by the caller, and the value is text, so any parsing or numeric check is left to whoever reads
 * it.
 */
package com.norraFen.ComfitPro.databaseModule.hr;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One heart-rate reading per user and time; the value is kept as text, as measured.
 */
public class HrDataTable implements Serializable {

    /**
     * With BY_MYSELF, LiteOrm does not generate this key, so it must be set before saving. Under
     * the dateTimeStr and uid scheme, each user can have at most one row per second.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String dataId; //dateTimeStr+"_"+uid
    private String uid;
    /**
     * date is set on its own, separately from dateTimeStr, so keep the two for the same moment.
     */
    private long date; //以秒为单位, 测量时间戳
    private String dateTimeStr; // "yyyy-MM-dd HH:mm:ss"格式
    /**
     * Any text is accepted here, so a reader that converts it to a number must cope with empty or
     * non-numeric values.
     */
    private String number;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @Override
    public String toString() {
        return "HrDataTable{" +
                "dataId='" + dataId + '\'' +
                ", uid='" + uid + '\'' +
                ", date=" + date +
                ", dateTimeStr='" + dateTimeStr + '\'' +
                ", number='" + number + '\'' +
                ", isSync=" + isSync +
                '}';
    }
}
