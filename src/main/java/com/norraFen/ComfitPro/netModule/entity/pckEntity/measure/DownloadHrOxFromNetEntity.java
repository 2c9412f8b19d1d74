package com.norraFen.ComfitPro.netModule.entity.pckEntity.measure;

import java.io.Serializable;

/**
 * A heart-rate or blood-oxygen record as downloaded, every field as the received string; date is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DownloadHrOxFromNetEntity implements Serializable {
    private String uid;
    private String date;
    private String number;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
