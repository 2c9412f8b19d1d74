/*
 * Parses two device replies into entity objects by fixed byte offsets. getDeviceInfo reads a
 * release-date string and three version bytes into a DeviceVersionEntity. getDevFunctionList reads
 * a name, platform and model codes, and capability flags into a DeviceFunctionAndInfo. Both
 * methods skip byte 0 and neither checks the array length, so a shorter reply throws
 * ArrayIndexOutOfBoundsException.
 */
package com.norraFen.ComfitPro.bleModule.dataUtils;

import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.entity.DeviceVersionEntity;

import npLog.nopointer.core.NpLog;

import npble.nopointer.util.BleUtil;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * 蓝牙数据解析工具类
 */
public class DevDataResolveUtils {

    private DevDataResolveUtils(){}

    /**
     * 获取设备信息
     * @param data
     * @return
     */
    public static DeviceVersionEntity getDeviceInfo(byte[] data) {
        // Needs at least 15 bytes. Bytes 1 to 11 become the release date, decoded with the
        // platform default charset, and bytes 12 to 14 become the version.
        DeviceVersionEntity entity = new DeviceVersionEntity();
        entity.setBleHexData(BleUtil.byte2HexStr(data));
        byte[] releaseDate = new byte[11]; // 发布日期
        System.arraycopy(data, 1, releaseDate, 0, releaseDate.length);
        entity.setReleaseDateStr(new String(releaseDate));
        byte[] versionCode = new byte[3];  // 版本号
        System.arraycopy(data, 12, versionCode, 0, versionCode.length);
        entity.setVersionCode(BleUtil.byte2IntLR(versionCode));
        entity.setVersionByte(versionCode);
        // Each version byte becomes one dotted part, in the order 12, 13, 14.
        String versionName = BleUtil.byte2IntLR(versionCode[0]) + "." +
                BleUtil.byte2IntLR(versionCode[1]) + "." +
                BleUtil.byte2IntLR(versionCode[2]);
        entity.setVersionName(versionName);
        return entity;
    }

    /**
     * 获取设备功能列表
     * @param data
     */
    public static DeviceFunctionAndInfo getDevFunctionList(byte[] data){
        // Needs at least 19 bytes, since index 18 is read.
        DeviceFunctionAndInfo functionAndInfo = new DeviceFunctionAndInfo();
        LogUtil.e("debug==设备功能列表==hex==>" + data.length + "/" + BleUtil.byte2HexStr(data));
        // 获取设备名称
        byte[] deviceNameByte = new byte[8];
        System.arraycopy(data, 1, deviceNameByte, 0, deviceNameByte.length);
        StringBuilder deviceNameSb = new StringBuilder();
        // The name is bytes 1 to 8, stopping at the first byte that byte2IntLR maps to 0. Later
        // bytes are ignored even if they are nonzero.
        for (int i = 0; i < deviceNameByte.length; i++){
            int single = BleUtil.byte2IntLR(deviceNameByte[i]);
            if (single != 0){
                // 属于设备名称
                deviceNameSb.append(BleUtil.byte2HexStr(new byte[]{deviceNameByte[i]}));
            } else {
                break;
            }
        }
        // A name whose hex text is 5 characters or fewer is replaced with "errorName". Longer
        // names are decoded from hex with the default charset.
        if (deviceNameSb.toString().length() > 5){
            byte[] deviceNameSbByte = BleUtil.hexStr2Byte(deviceNameSb.toString());
            functionAndInfo.setDeviceName(new String(deviceNameSbByte));
        } else {
            functionAndInfo.setDeviceName("errorName");
        }
        // 获取支持的芯片类型(Byte[9])
        int intFirmwarePlatform = BleUtil.byte2IntLR(data[9]);
        functionAndInfo.setFirmwarePlatform(intFirmwarePlatform);
        int intFirmwareTypeId = BleUtil.byte2IntLR(data[10]);
        functionAndInfo.setFirmwareModel(intFirmwareTypeId);
        // 判断是否支持心率
        int intHr = BleUtil.byte2IntLR(data[11]);
        // Byte 11 is a bit mask: bit 0 is heart rate, bit 1 blood pressure and bit 2 blood oxygen.
        functionAndInfo.setSupportHr((intHr & 1) == 1);
        // 判断是否支持血压
        functionAndInfo.setSupportBlood((intHr & 2) == 2);
        // 判断是否支持血氧
        functionAndInfo.setSupportOx((intHr & 4) == 4);

        // 判断是否支持OTA
        int intSupportOTA = BleUtil.byte2IntLR(data[12]);
        // OTA, weather and remind each need their byte to equal exactly 1, so any other value,
        // including 2, reads as unsupported.
        functionAndInfo.setSupportOTA(intSupportOTA == 1);

        // 判断是否支持天气
        int intWeather = BleUtil.byte2IntLR(data[13]);
        functionAndInfo.setSupportWeather(intWeather == 1);

        // 判断闹钟数量
        int intClock = BleUtil.byte2IntLR(data[14]);
        // The raw byte value is stored as the clock count, with no range check.
        functionAndInfo.setClockCount(intClock);

        // 是否支持事件提醒
        int intRemind = BleUtil.byte2IntLR(data[15]);
        functionAndInfo.setSupportRemind(intRemind == 1);

        // 是否支持步数、睡眠
        int intStepAndSleep = BleUtil.byte2IntLR(data[16]);
        functionAndInfo.setSupportStep((intStepAndSleep & 1) == 1);
        functionAndInfo.setSupportSleep((intStepAndSleep & 2) == 2);

        // 是否支持运动、久坐、喝水、手抬亮屏等
        int intDrinkAndRun = BleUtil.byte2IntLR(data[17]);
        // Bits 0 to 6 of byte 17 each switch one feature on. For example, 0x8B (bits 0, 1, 3 and
        // 7) makes sport, long sit and hand light true and the other four false.
        functionAndInfo.setSupportSport((intDrinkAndRun & 1) == 1);
        functionAndInfo.setSupportLongSit((intDrinkAndRun & 2) == 2);
        functionAndInfo.setSupportDrink((intDrinkAndRun & 4) == 4);
        functionAndInfo.setSupportHandLight((intDrinkAndRun & 8) == 8);
        functionAndInfo.setSupportLockScreen((intDrinkAndRun & 16) == 16);
        functionAndInfo.setSupportLengthUnitSwitch((intDrinkAndRun & 32) == 32);
        functionAndInfo.setSupportTemperatureUnitSet((intDrinkAndRun & 64) == 64);
        // This bit works the other way: the 7-day weather flag is true only when bit 7 is clear,
        // so 0x8B gives false.
        functionAndInfo.setSupportWeather7Days((intDrinkAndRun & 128) == 0);

        // 是否支持电量显示、是否支持运动UI
        int intBatteryAndUpgrade = BleUtil.byte2IntLR(data[18]);
        // Byte 18 holds bit 0 for battery display and bit 1 for sport UI; its higher bits are not
        // read.
        functionAndInfo.setSupportBatteryShow((intBatteryAndUpgrade & 1) == 1);
        functionAndInfo.setSupportSportUi((intBatteryAndUpgrade & 2) == 2);
        NpLog.eAndSave("debug===设备功能===>" + functionAndInfo.toString());
        return functionAndInfo;
    }

}
