/*
 * Defines the LiteOrm row for one user's sleep day: deep, light and awake totals, a sync flag, a
 * raw bleHexStr and the day as both a date string and a seconds timestamp. SleepServiceImpl fills
 * dataId from dateStr and uid before saving.
 */
package com.norraFen.ComfitPro.databaseModule.sleep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class SleepDataTable implements Serializable {

    /**
     * BY_MYSELF means LiteOrm does not generate this key, so it must be set before saving; the
     * service save methods do this.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String dataId; //dateStr+"_"+uid
    private String bleHexStr;
    private boolean isSync; //是否已同步
    private int totalDeep = 0; //深睡时间
    private int totalLight = 0; //浅睡时间
    private int totalAwake = 0; //清醒时间

    private long date; //以秒为单位 ,当天的数据时间戳

    private String uid;
    private String dateStr; // "yyyy-MM-dd"格式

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

    public int getTotalDeep() {
        return totalDeep;
    }

    public void setTotalDeep(int totalDeep) {
        this.totalDeep = totalDeep;
    }

    public int getTotalLight() {
        return totalLight;
    }

    public void setTotalLight(int totalLight) {
        this.totalLight = totalLight;
    }

    public int getTotalAwake() {
        return totalAwake;
    }

    /**
     * Sleep time counts deep plus light only; deep 120 and light 200 give 320.
     */
    public int getSleep(){
        return totalDeep +totalLight;
    }

    /**
     * Adds awake time to the sleep time; with the numbers above and awake 30 the total is 350.
     */
    public int getTotal(){
        return  getTotalAwake()+getSleep();
    }

    public void setTotalAwake(int totalAwake) {
        this.totalAwake = totalAwake;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }


    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Lists every field, including the raw bleHexStr, for logging.
     */
    @Override
    public String toString() {
        return "SleepDataTable{" +
                "dataId='" + dataId + '\'' +
                ", bleHexStr='" + bleHexStr + '\'' +
                ", isSync=" + isSync +
                ", totalDeep=" + totalDeep +
                ", totalLight=" + totalLight +
                ", totalAwake=" + totalAwake +
                ", date=" + date +
                ", uid='" + uid + '\'' +
                ", dateStr='" + dateStr + '\'' +
                '}';
    }
}
