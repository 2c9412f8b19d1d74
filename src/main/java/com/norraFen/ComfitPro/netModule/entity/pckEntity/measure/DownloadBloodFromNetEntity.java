/*
 * Holds one blood pressure record downloaded as plain strings and turns such records into
 * BloodDataTable rows flagged as synced. The list overload runs each record through the
 * single-record converter and keeps only those that convert, so records whose date fails to parse
 * are silently dropped.
 */
package com.norraFen.ComfitPro.netModule.entity.pckEntity.measure;

import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

public class DownloadBloodFromNetEntity implements Serializable {

    /**
     * The date string must match this exact pattern, since it is the only one passed to DateUtils.
     */
    private static final String yyyyMMddHhmmssFormatString = "yyyy-MM-dd HH:mm:ss";

    private String uid;
    private String date;
    private String bpH;
    private String bpL;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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


    /** Converts a downloaded blood pressure record into a table row; returns null if the date can't be parsed. */
    public static BloodDataTable getDevDaySleepEntity(DownloadBloodFromNetEntity entity) {
        BloodDataTable sleepDay = null;
        try {
            sleepDay = new BloodDataTable();
            sleepDay.setUid(entity.getUid());
            // Parsed milliseconds are divided by 1000, truncating to epoch seconds; the unparsed
            // text is kept separately in dateTimeStr.
            sleepDay.setDate(DateUtils.parseDate(entity.getDate(), new String[]{yyyyMMddHhmmssFormatString}).getTime() / 1000);
            sleepDay.setDateTimeStr(entity.getDate());
            sleepDay.setBpH(entity.getBpH());
            sleepDay.setBpL(entity.getBpL());
            sleepDay.setSync(true);
        } catch (ParseException e) {
            e.printStackTrace();
            // Returning null makes the list overload skip this record instead of adding a
            // half-filled row.
            sleepDay = null;
        }
        return sleepDay;
    }

    public static List<BloodDataTable> getDevDaySleepEntity(List<DownloadBloodFromNetEntity> list) {
        List<BloodDataTable> devDayTotalDatas = new ArrayList<BloodDataTable>();
        // Null or empty input returns a new empty list, never null.
        if (list == null || list.size() < 1) {
            return devDayTotalDatas;
        }
        for (DownloadBloodFromNetEntity entity : list) {
            BloodDataTable sleepDay = getDevDaySleepEntity(entity);
            if (sleepDay != null){
                devDayTotalDatas.add(sleepDay);
            }

        }
        return devDayTotalDatas;
    }

}
