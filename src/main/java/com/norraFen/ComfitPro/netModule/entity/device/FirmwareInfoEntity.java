/*
 * A Serializable holder, so it can travel whole in an Intent or Bundle. Its String fields stay
 * null until set, and toString prints all four fields.
 */
package com.norraFen.ComfitPro.netModule.entity.device;

import java.io.Serializable;

/**
 * The newest firmware for a band: versionCode "a.b.c", what changed, and the file to download.
 */
public class FirmwareInfoEntity implements Serializable {
    private String url;
    /**
     * The version is text. A plain string compare orders "1.10.0" before "1.9.0", so
     * newer-or-older checks must split on the dots and compare each part as a number.
     */
    private String versionCode;
    private String versionLog;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionLog() {
        return versionLog;
    }

    public void setVersionLog(String versionLog) {
        this.versionLog = versionLog;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "FirmwareInfoEntity{url='" + url + "', versionCode='" + versionCode + "', versionLog='" + versionLog
                + "', fileName='" + fileName + "'}";
    }
}
