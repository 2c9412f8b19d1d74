/*
 * Holds what a connected device reports it can do: its name, platform and model codes, alarm
 * count, and a set of on/off feature flags. DevDataResolveUtils.getDevFunctionList builds one from
 * the reply bytes and sets every field. The field defaults therefore only apply to instances that
 * do not go through that parser.
 */
package com.norraFen.ComfitPro.bleModule.entity;

import java.io.Serializable;

/**
 * The static codes nRF51822 and nRF52832 (1 and 2) name values of firmwarePlatform, taken from
 * byte 9. NORDIC and HTX (1 and 2) name values of firmwareModel, taken from byte 10. Both fields
 * store the raw byte, so other values can appear.
 */
public class DeviceFunctionAndInfo implements Serializable{

    // 蓝牙设备平台－nRF51822
    public final static int nRF51822 = 1;

    // 蓝牙设备平台－nRF52832
    public final static int nRF52832 = 2;

    // 厂商－NORDIC
    public final static int NORDIC = 1;
    // 厂商-HTX
    public final static int HTX = 2;

    // 设备名称
    private String deviceName;

    // 支持的平台
    private int firmwarePlatform;

    // 支持的厂商
    private int firmwareModel;

    // 是否支持心率
    private boolean isSupportHr = false;

    // 是否支持血压
    private boolean isSupportBlood = true;

    // 是否支持血氧
    private boolean isSupportOx = true;

    // 是否支持OTA
    private boolean isSupportOTA = true;

    // 是否支持天气
    private boolean isSupportWeather = false;

    // 闹钟数量
    private int clockCount = 3;

    // 是否支持事件提醒
    private boolean isSupportRemind = true;

    // 是否支持步数
    private boolean isSupportStep = true;

    // 是否支持睡眠
    private boolean isSupportSleep = true;

    // 是否支持运动
    private boolean isSupportSport = true;

    // 是否支持久坐
    private boolean isSupportLongSit = true;

    // 是否支持喝水
    private boolean isSupportDrink = true;

    // 是否支持手抬亮屏
    private boolean isSupportHandLight = true;

    // 是否支持锁屏时间设置
    private boolean isSupportLockScreen = true;

    // 是否支持单位转换
    private boolean isSupportLengthUnitSwitch = true;

    // 是否支持华摄氏度转换
    private boolean isSupportTemperatureUnitSet = true;

    // 是否支持天气推送（7天）
    private boolean isSupportWeather7Days = false;

    // 是否支持电量显示
    private boolean isSupportBatteryShow = false;

    // 是否支持新的运动UI
    private boolean isSupportSportUi = true;

    /**
     * Null until set, since the field has no default. The parser sets it to "errorName" when the
     * name bytes are too short.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getFirmwarePlatform() {
        return firmwarePlatform;
    }

    public void setFirmwarePlatform(int firmwarePlatform) {
        this.firmwarePlatform = firmwarePlatform;
    }

    /**
     * Raw byte 10, and 0 until set, like firmwarePlatform.
     */
    public int getFirmwareModel() {
        return firmwareModel;
    }

    public void setFirmwareModel(int firmwareModel) {
        this.firmwareModel = firmwareModel;
    }

    /**
     * Bit 0 of byte 11. It is false by default, while blood pressure and oxygen (bits 1 and 2)
     * default to true.
     */
    public boolean isSupportHr() {
        return isSupportHr;
    }

    public void setSupportHr(boolean supportHr) {
        isSupportHr = supportHr;
    }

    /**
     * Bit 1 of byte 11.
     */
    public boolean isSupportBlood() {
        return isSupportBlood;
    }

    public void setSupportBlood(boolean supportBlood) {
        isSupportBlood = supportBlood;
    }

    /**
     * Bit 2 of byte 11.
     */
    public boolean isSupportOx() {
        return isSupportOx;
    }

    public void setSupportOx(boolean supportOx) {
        isSupportOx = supportOx;
    }

    /**
     * True only when byte 12 equals exactly 1; true by default.
     */
    public boolean isSupportOTA() {
        return isSupportOTA;
    }

    public void setSupportOTA(boolean supportOTA) {
        isSupportOTA = supportOTA;
    }

    /**
     * True only when byte 13 equals exactly 1; false by default.
     */
    public boolean isSupportWeather() {
        return isSupportWeather;
    }

    public void setSupportWeather(boolean supportWeather) {
        isSupportWeather = supportWeather;
    }

    /**
     * Byte 14 taken as a count, 3 by default, with no upper bound applied.
     */
    public int getClockCount() {
        return clockCount;
    }

    public void setClockCount(int clockCount) {
        this.clockCount = clockCount;
    }

    /**
     * True only when byte 15 equals exactly 1.
     */
    public boolean isSupportRemind() {
        return isSupportRemind;
    }

    public void setSupportRemind(boolean supportRemind) {
        isSupportRemind = supportRemind;
    }

    /**
     * Step is bit 0 and sleep is bit 1 of byte 16.
     */
    public boolean isSupportStep() {
        return isSupportStep;
    }

    public void setSupportStep(boolean supportStep) {
        isSupportStep = supportStep;
    }

    public boolean isSupportSleep() {
        return isSupportSleep;
    }

    public void setSupportSleep(boolean supportSleep) {
        isSupportSleep = supportSleep;
    }

    /**
     * Sport, long sit, drink, hand light, lock screen, length unit and temperature unit are bits 0
     * to 6 of byte 17, in that order.
     */
    public boolean isSupportSport() {
        return isSupportSport;
    }

    public void setSupportSport(boolean supportSport) {
        isSupportSport = supportSport;
    }

    public boolean isSupportLongSit() {
        return isSupportLongSit;
    }

    public void setSupportLongSit(boolean supportLongSit) {
        isSupportLongSit = supportLongSit;
    }

    public boolean isSupportDrink() {
        return isSupportDrink;
    }

    public void setSupportDrink(boolean supportDrink) {
        isSupportDrink = supportDrink;
    }

    public boolean isSupportHandLight() {
        return isSupportHandLight;
    }

    public void setSupportHandLight(boolean supportHandLight) {
        isSupportHandLight = supportHandLight;
    }

    public boolean isSupportLockScreen() {
        return isSupportLockScreen;
    }

    public void setSupportLockScreen(boolean supportLockScreen) {
        isSupportLockScreen = supportLockScreen;
    }

    public boolean isSupportLengthUnitSwitch() {
        return isSupportLengthUnitSwitch;
    }

    /**
     * Sets the length-unit flag, which is bit 5 of byte 17.
     */
    public void setSupportLengthUnitSwitch(boolean supportUnitSwitch) {
        isSupportLengthUnitSwitch = supportUnitSwitch;
    }

    public boolean isSupportTemperatureUnitSet() {
        return isSupportTemperatureUnitSet;
    }

    public void setSupportTemperatureUnitSet(boolean supportUnitSet) {
        isSupportTemperatureUnitSet = supportUnitSet;
    }

    /**
     * Unlike the other flags in byte 17, this one is true when bit 7 is clear and false when bit 7
     * is set. It is false by default.
     */
    public boolean isSupportWeather7Days() {
        return isSupportWeather7Days;
    }

    public void setSupportWeather7Days(boolean supportWeather7Days) {
        isSupportWeather7Days = supportWeather7Days;
    }

    /**
     * Bit 0 of byte 18; false by default.
     */
    public boolean isSupportBatteryShow() {
        return isSupportBatteryShow;
    }

    public void setSupportBatteryShow(boolean supportBatteryShow) {
        isSupportBatteryShow = supportBatteryShow;
    }

    /**
     * Bit 1 of byte 18; true by default.
     */
    public boolean isSupportSportUi() {
        return isSupportSportUi;
    }

    public void setSupportSportUi(boolean supportSportUi) {
        isSupportSportUi = supportSportUi;
    }

    @Override
    public String toString() {
        // Lists every field. The parser logs this text with NpLog.eAndSave after each read.
        return "DeviceFunctionAndInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", firmwarePlatform=" + firmwarePlatform +
                ", firmwareModel=" + firmwareModel +
                ", isSupportHr=" + isSupportHr +
                ", isSupportBlood=" + isSupportBlood +
                ", isSupportOx=" + isSupportOx +
                ", isSupportOTA=" + isSupportOTA +
                ", isSupportWeather=" + isSupportWeather +
                ", clockCount=" + clockCount +
                ", isSupportRemind=" + isSupportRemind +
                ", isSupportStep=" + isSupportStep +
                ", isSupportSleep=" + isSupportSleep +
                ", isSupportSport=" + isSupportSport +
                ", isSupportLongSit=" + isSupportLongSit +
                ", isSupportDrink=" + isSupportDrink +
                ", isSupportHandLight=" + isSupportHandLight +
                ", isSupportLockScreen=" + isSupportLockScreen +
                ", isSupportLengthUnitSwitch=" + isSupportLengthUnitSwitch +
                ", isSupportTemperatureUnitSet=" + isSupportTemperatureUnitSet +
                ", isSupportWeather7Days=" + isSupportWeather7Days +
                ", isSupportBatteryShow=" + isSupportBatteryShow +
                ", isSupportSportUi=" + isSupportSportUi +
                '}';
    }
}
