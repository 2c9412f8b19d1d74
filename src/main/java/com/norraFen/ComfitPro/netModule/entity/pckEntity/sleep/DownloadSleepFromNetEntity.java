/*
 * Holds one day's sleep totals as strings received from the network and turns lists of them into
 * SleepDataTable rows for local storage. The public list method feeds each entry to the private
 * converter, which parses the date with the full date-time pattern, stores it as epoch seconds
 * plus a day-only string, parses deep, light and wake as integers, and flags the row as synced.
 * Any entry whose conversion throws is dropped, so the result can be shorter than the input.
 */
package com.norraFen.ComfitPro.netModule.entity.pckEntity.sleep;

import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class DownloadSleepFromNetEntity implements Serializable {

    /**
     * 用户UID
     */
    private String uid;
    /**
     * 日期
     */
    private String date;

    /**
     * 深睡时间
     */
    private String deep;

    /**
     * 浅睡时间
     */
    private String light;

    /**
     * 清醒时间
     */
    private String wake;

    /**
     * 蓝牙hex通信数据
     */
    private String bleHexStr;

    /**
     * Output pattern for the day-only string stored in dateStr.
     */
    private static final String yyyyMMddFormatString = "yyyy-MM-dd";

    /**
     * The only pattern tried when parsing the incoming date; input that cannot be parsed with it
     * makes parseDate throw.
     */
    private static final String yyyyMMddHHmmssFormatString = "yyyy-MM-dd HH:mm:ss";


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getWake() {
        return wake;
    }

    public void setWake(String wake) {
        this.wake = wake;
    }

    public String getDeep() {
        return deep;
    }

    public void setDeep(String deep) {
        this.deep = deep;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBleHexStr() {
        return bleHexStr;
    }

    public void setBleHexStr(String bleHexStr) {
        this.bleHexStr = bleHexStr;
    }


    /**
     * Returns null instead of throwing when the entry is null, the date is null or unparseable, or
     * any total is null or not a plain integer; for example, a deep value of "12.5" fails
     * Integer.valueOf, and the whole entry is lost.
     */
    private static SleepDataTable getDevDaySleepEntity(DownloadSleepFromNetEntity downloadSleepFromNetEntity) {
        try {
            SleepDataTable sleepDataTable = new SleepDataTable();

            sleepDataTable.setUid(downloadSleepFromNetEntity.getUid());
            Date date = DateUtils.parseDate(downloadSleepFromNetEntity.getDate(), new String[]{yyyyMMddHHmmssFormatString});
            // getTime is in milliseconds, so this keeps whole seconds: 1600000123456 ms becomes
            // 1600000123.
            sleepDataTable.setDate(date.getTime()/1000);
            // Keeps only the calendar day in the default time zone, so the time part of the input
            // survives only in the seconds value.
            sleepDataTable.setDateStr(DateFormatUtils.format(date,yyyyMMddFormatString));
            sleepDataTable.setTotalDeep(Integer.valueOf(downloadSleepFromNetEntity.getDeep()));
            sleepDataTable.setTotalLight(Integer.valueOf(downloadSleepFromNetEntity.getLight()));
            sleepDataTable.setTotalAwake(Integer.valueOf(downloadSleepFromNetEntity.getWake()));
            // Rows built from server data are flagged as synced.
            sleepDataTable.setSync(true);
            sleepDataTable.setBleHexStr(downloadSleepFromNetEntity.bleHexStr);
            return sleepDataTable;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always returns a new list, which is empty for null or empty input.
     */
    public static List<SleepDataTable> getDevDaySleepEntity(List<DownloadSleepFromNetEntity> downloadSleepFromNetEntities) {
        List<SleepDataTable> entities = new ArrayList<>();

        if (downloadSleepFromNetEntities == null || downloadSleepFromNetEntities.size() < 1) {
            return entities;
        }
        for (DownloadSleepFromNetEntity downloadSleepFromNetEntity : downloadSleepFromNetEntities) {
            SleepDataTable sleepDataTable = getDevDaySleepEntity(downloadSleepFromNetEntity);
            // Failed entries are skipped, so positions in the result need not match positions in
            // the input.
            if (sleepDataTable != null) entities.add(sleepDataTable);
        }
        return entities;
    }
}
