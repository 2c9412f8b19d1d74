/*
 * Holds a device's version reply in several forms: the raw hex text, the release-date string, the
 * three version bytes, their dotted name, and one combined code. DevDataResolveUtils.getDeviceInfo
 * fills all of them.
 */
package com.norraFen.ComfitPro.bleModule.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 设备版本信息实体类
 */
public class DeviceVersionEntity implements Serializable {

    // 设备版本信息返回数据－原始
    private String bleHexData;

    // 版本号Byte
    private byte[] versionByte;

    // 发布日期
    private String releaseDateStr;

    // 版本号
    private String versionName;

    // 版本Code
    private int versionCode;

    public String getBleHexData() {
        return bleHexData;
    }

    public void setBleHexData(String bleHexData) {
        this.bleHexData = bleHexData;
    }

    /**
     * Eleven reply bytes decoded with the platform default charset.
     */
    public String getReleaseDateStr() {
        return releaseDateStr;
    }

    public void setReleaseDateStr(String releaseDateStr) {
        this.releaseDateStr = releaseDateStr;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * One number made by BleUtil.byte2IntLR from all three version bytes. versionName shows the
     * same bytes as separate parts.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public byte[] getVersionByte() {
        return versionByte;
    }

    /**
     * Stores and later returns the same array with no copy, so changing that array changes this
     * entity.
     */
    public void setVersionByte(byte[] versionByte) {
        this.versionByte = versionByte;
    }

    @Override
    public String toString() {
        return "DeviceInfoEntity{" +
                "bleHexData='" + bleHexData + '\'' +
                ", releaseDateStr='" + releaseDateStr + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", versionByte=" + Arrays.toString(versionByte) +
                '}';
    }
}
