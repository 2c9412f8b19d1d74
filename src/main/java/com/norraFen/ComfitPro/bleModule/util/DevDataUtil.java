/*
 * Builds the byte arrays this app sends to a connected device, parses two byte replies into
 * entities, and compares dotted version strings. Each builder returns a fresh array that starts
 * with one or two fixed header bytes. Its remaining bytes carry fields taken from an entity, the
 * clock, the locale or stored preferences, and positions it does not set stay zero. Multi-byte
 * numbers that the builders write go high byte first. The only shared state is the static date
 * formatter used by the three per-day history requests, so the methods do not depend on the order
 * in which they are called.
 */
package com.norraFen.ComfitPro.bleModule.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.BaseCfg;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevClockEntity;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.entity.DeviceVersionEntity;
import com.norraFen.ComfitPro.bleModule.entity.SitNotRemindDrinkEntity;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.bleModule.measure.MeasureType;
import com.norraFen.ComfitPro.netModule.entity.WeatherEntity;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceTarget;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import npLog.nopointer.core.NpLog;

import npble.nopointer.util.BleUtil;

import ixnebex.runchinaup.util.log.LogUtil;

public class DevDataUtil {
    /**
     * Formats the target day as two-digit year, month and day. The three history builders split
     * its output on "-" so that each field becomes one byte. Because it is static, every caller of
     * those builders shares it.
     */
    private static final SimpleDateFormat yyMMDDSmp = new SimpleDateFormat("yy-MM-dd");

    // 当前时间
    public static byte[] currentTime() {
        // Twelve-byte frame: a command byte, four bytes of epoch seconds, four bytes of signed
        // zone offset in seconds, then the hour-format, language and script flags.
        byte[] temByte = new byte[12];
        // Epoch seconds fit in an int, and the shifts below write them high byte first, so
        // 0x12345678 becomes 12 34 56 78.
        int Time = (int) (System.currentTimeMillis() / 1000);
        NpLog.eAndSave("当前时间戳:" + Time);
        temByte[0] = 1;
        temByte[1] = (byte) ((Time >> 24) & 0xff);
        temByte[2] = (byte) ((Time >> 16) & 0xff);
        temByte[3] = (byte) ((Time >> 8) & 0xff);
        temByte[4] = (byte) ((Time >> 0) & 0xff);

        // 时区偏移（秒）
        long zoneS = Calendar.getInstance().getTimeZone().getOffset(new Date().getTime()) / 1000;
        temByte[5] = (byte) ((zoneS >> 24) & 0xff);
        temByte[6] = (byte) ((zoneS >> 16) & 0xff);
        temByte[7] = (byte) ((zoneS >> 8) & 0xff);
        temByte[8] = (byte) ((zoneS >> 0) & 0xff);

        temByte[9] = (byte) (DateFormat.is24HourFormat(MainApplication.getMainApplication()) ? 0 : 1);// 时制 0 24小时 1 12小时
        temByte[10] = LanguageUtil.getLanguageCode();// 语言
        // Sends 1 only when the default locale text contains "zh_CN"; every other locale, Chinese
        // or not, sends 0.
        temByte[11] = (byte) (isChainessSimple() ? 1 : 0);// 中文简体还是繁体
        return temByte;

    }

    // 创建用户信息（固定值）
    public static byte[] createUser() {
        // Fixed-content frame: only the first eleven bytes are set, and the twelfth stays zero.
        byte[] temByte = new byte[12];

        temByte[0] = 2;
        temByte[1] = 1;
        temByte[2] = 1;
        temByte[3] = (byte) 244;
        temByte[4] = 20;
        temByte[5] = (byte) 170;
        temByte[6] = 70;
        temByte[7] = 1;
        temByte[8] = 0x00;
        temByte[9] = 0x01;
        temByte[10] = 0x00;
        return temByte;
    }


    /**
     * 创建进制断开之后是否提醒
     */
    public static byte[] arrBytePackDataForDisConnLost(boolean isNotify) {
        // Byte 1 is 1 to request notification and 0 otherwise.
        return new byte[]{0x70, (byte) (isNotify ? 0x01 : 0x00)};
    }


    /**
     * 打包，读取 或写入------> 睡眠提醒和心率检测锁屏提醒
     */
    public static byte[] arrBytePackData(SleepRemindHrLockEntity entity) {
        // Seventeen bytes; positions 6 to 12 are never written and go out as zero.
        byte[] arr = new byte[17];
        arr[0] = 0x02;
        arr[1] = 0x02;
        arr[2] = (byte) entity.getIntSleepStartHour();
        arr[3] = (byte) entity.getIntSleepEndHour();
        int byteReminds = 0x00;
        // Bits 0 to 7 follow the eight getters in the order listed, so enabling only the first and
        // third gives 0x05.
        byteReminds = byteReminds | (entity.isBoolEnableCall() ? 0x01 : 0x00) | (entity.isBoolEnableMessage() ? 0x01 << 1 : 0x00) | (entity.isBoolEnableWecaht() ? 0x01 << 2 : 0x00) | (entity.isBoolEnableQQ() ? 0x01 << 3 : 0x00) | (entity.isBoolEnableFacebook() ? 0x01 << 4 : 0x00) | (entity.isBoolEnableTwitter() ? 0x01 << 5 : 0x00) | (entity.isBoolEnableWhatsApp() ? 0x01 << 6 : 0x00) | (entity.isBoolEnableMessenger() ? 0x01 << 7 : 0x00);
        arr[4] = (byte) byteReminds;
        byteReminds = 0x00;
        // The second flag byte counts downward: bit 6 is the other-apps switch and bits 5 to 0 are
        // the next six getters, so bit 7 is always zero.
        byteReminds = byteReminds | (entity.isBoolEnableOtherApp() ? 0x01 << 6 : 0x00) | (entity.isBoolEnableInstagram() ? 0x01 << 5 : 0x00) | (entity.isBoolEnableViber() ? 0x01 << 4 : 0x00) | (entity.isBoolEnableLinkedin() ? 0x01 << 3 : 0x00) | (entity.isBoolEnableSkype() ? 0x01 << 2 : 0x00) | (entity.isBoolEnableLine() ? 0x01 << 1 : 0x00) | (entity.isBoolEnableDingDing() ? 0x01 : 0x00);
        arr[5] = (byte) byteReminds;
        arr[13] = (byte) (entity.isBoolEnableLight() ? 1 : 0);// 是否开启抬腕亮屏
        arr[14] = (byte) (entity.isBoolHrMeasureCycle() ? 1 : 0);// 是否开启心率周期性检测
        arr[15] = (byte) entity.getIntHrMeasureDuration();// 心率检测周期
        arr[16] = (byte) (entity.isBoolLockScreen() ? 1 : 0);// 心率检测锁屏数据提醒
        return arr;
    }

    /**
     * 打包，读取 或写入------> ，公英制
     */
    public static byte[] arrBytePackData(DevUnitEntity entity) {
        // When entity is null the frame is still built, with both unit bytes left at zero; the
        // last two bytes are never set in either case.
        byte[] arr = new byte[5];
        arr[0] = 0x11;
        if (entity == null) {
            NpLog.eAndSave("使用默认的公英制");
        } else {
            arr[1] = (byte) entity.getIntUnitLength();// 长度单位
            arr[2] = (byte) entity.getIntUnitTemp();// 温度单位
        }
        return arr;
    }

    /**
     * 长坐提醒 打包 、 读写
     */
    public static byte[] arrBytePackData(SitNotRemindDrinkEntity entity) {
        // Two header bytes, then three groups of switch plus timing for the long-sit,
        // do-not-disturb and drink reminders. Each hour, minute and interval takes one byte, so
        // only its low eight bits are kept.
        byte[] arr = new byte[19];
        arr[0] = 0x02;
        arr[1] = 0x04;
        // 长坐提醒
        arr[2] = (byte) (entity.isBoolLongSitEnable() ? 1 : 0);//  长坐提醒开关
        arr[3] = (byte) entity.getIntLongSitDuration();// 长坐提醒时间间隔
        arr[4] = (byte) entity.getIntLongSitStartHour();// 长坐提醒开启时刻
        arr[5] = (byte) entity.getIntLongSitStartMinute();
        arr[6] = (byte) entity.getIntLongSitEndHour();// 长坐提醒结束时刻
        arr[7] = (byte) entity.getIntLongSitEndMinute();
        // 免打扰功能：
        arr[8] = (byte) (entity.isBoolNotRemindEnable() ? 1 : 0);//  免打扰功能开关
        arr[9] = (byte) entity.getIntNotRemindStartHour();// 开启时刻
        arr[10] = (byte) entity.getIntNotRemindStartMinute();
        arr[11] = (byte) entity.getIntNotRemindEndHour();//结束时刻
        arr[12] = (byte) entity.getIntNotRemindEndMinute();
        // 喝水功能
        arr[13] = (byte) (entity.isBoolDrinkEnable() ? 1 : 0);//  喝水提醒功能开关
        arr[14] = (byte) entity.getIntDrinkDuration();//  喝水提醒的时间间隔
        arr[15] = (byte) entity.getIntDrinkStartHour();// 开启时刻
        arr[16] = (byte) entity.getIntDrinkStartMinute();
        arr[17] = (byte) entity.getIntDrinkEndHour();//结束时刻
        arr[18] = (byte) entity.getIntDrinkEndMinute();
        return arr;
    }

    /**
     * 打包，读取 或写入------> 时钟
     */
    public static byte[] arrBytePackData(List<DevClockEntity> arrList) {
        // Two header bytes plus four 4-byte slots. Entry i lands at offset 2 + 4i, so a list
        // shorter than four leaves the later slots zero, and a fifth entry makes System.arraycopy
        // throw IndexOutOfBoundsException.
        byte[] arrPack = new byte[19];
        arrPack[0] = 0x02;
        arrPack[1] = 0x03;
        for (int i = 0; i < arrList.size(); i++) {
            byte[] arr = arrList.get(i).packData();
            // 复制
            System.arraycopy(arr, 0, arrPack, 2 + i * 4, 4);
        }
        return arrPack;
    }

    /**
     * 设置时钟名称
     */
    public static ArrayList<byte[]> createClockName(DevClockEntity... entity) throws UnsupportedEncodingException {
        // Produces one 20-byte frame per clock; byte 1 holds the clock's position in the
        // arguments, counted from zero.
        ArrayList<byte[]> result = new ArrayList<>();
        for (int i = 0; i < entity.length; i++) {
            // 最多20个字节
            byte[] aBytesAll = new byte[20];
            aBytesAll[0] = 0x74;
            aBytesAll[1] = (byte) i;
            /***********  0x74 发送数据公式 0x74 +  编号  +  内容 ( 如果小于 18 个字节需要在末尾追加不足的0x00)   ************/
            String name = entity[i].getName();
            if (TextUtils.isEmpty(name)) {
                // A null or empty name is replaced by the localized R.string.clock text, so every
                // frame carries a name.
                name = MainApplication.getMainApplication().getString(R.string.clock);
            }
            byte[] aByte = name.getBytes("utf-8");
            // At most 18 name bytes fit after the two header bytes. A longer UTF-8 name is cut at
            // byte 18, which can split a multi-byte character, and a shorter name leaves trailing
            // zeros.
            System.arraycopy(aByte, 0, aBytesAll, 2, Math.min(aByte.length, aBytesAll.length - 2));
            result.add(aBytesAll);
        }
        return result;
    }

    /**
     * 打开 或 关闭 手环寻找手机功能
     */
    public static byte[] createFindBrand(boolean open) {
        // 打开 或 关闭 手环寻找手机功能
        byte[] arrData = new byte[2];
        arrData[0] = 0x51;
        arrData[1] = (byte) (open ? 0x01 : 0x00);
        return arrData;
    }

    /**
     * 拍照开关
     */
    public static byte[] createCamera(boolean isOpen) {
        // 开启和关闭拍照
        byte[] arrData = new byte[2];
        arrData[0] = 0x52;
        arrData[1] = (byte) (isOpen ? 0x01 : 0x00);
        return arrData;
    }

    /**
     * 单次拍照 ： 按住拍照按键
     */
    public static byte[] createTakePhoto(boolean isTakePhoto) {
        // 暂停和结束拍照（实质效果一样）
        byte[] arrData = new byte[2];
        // Uses the same 0x52 code as createCamera, so for the same flag the two methods produce
        // identical frames.
        arrData[0] = 0x52;
        arrData[1] = (byte) (isTakePhoto ? 0x01 : 0x00);
        return arrData;
    }

    /**
     * 开启 或 关闭 设备自动上传计步数据
     *
     * @param isReport true 开   反之 关
     */
    public static byte[] createAutoReportStep(boolean isReport) {
        return new byte[]{0x31, (byte) (isReport ? 0x01 : 0x00)};
    }

    /**
     * 获取 电池信息
     */
    public static byte[] createGetBattery() {
        return new byte[]{0x14};
    }

    /**
     * 获取固件版本信息
     */
    public static byte[] createFirmware() {
        return new byte[]{0x1f};
    }

    /**
     * 推送数据
     */
    public static ArrayList<byte[]> createPushMsg(String msg, int type) {
        // Splits msg into 20-byte frames: a command byte, a sequence number from zero, the type,
        // then up to 17 payload bytes.
        ArrayList<byte[]> result = new ArrayList<>();
        try {
            // A null msg throws NullPointerException here. Only the encoding exception is caught,
            // and it returns the list empty.
            byte[] arr = msg.getBytes("utf-8");
            int count;
            // Ceiling division: 40 UTF-8 bytes give 40/17 = 2 remainder 6, so count is 3, carrying
            // 17, 17 and 6 bytes. An empty message gives count 0 and an empty list.
            if (arr.length % 17 == 0) {
                count = arr.length / 17;
            } else {
                count = arr.length / 17 + 1;
            }
            // Caps the output at ten frames, so at most 170 payload bytes are sent and the rest is
            // dropped.
            if (count > 10) {
                count = 10;
            }
            int index = 0;
            for (int i = 0; i < count; i++) {
                byte[] arrByte = new byte[20];
                arrByte[0] = 0x73;
                arrByte[1] = (byte) index;
                index += 1;
                arrByte[2] = (byte) type;
                // The last frame copies only the remaining bytes, leaving its tail as zero padding
                // up to 20.
                System.arraycopy(arr, i * 17, arrByte, 3, arr.length - i * 17 >= 17 ? 17 : arr.length - i * 17);
                result.add(arrByte);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取某天 的 计步历史数据
     *
     * @param outDays 相差的天数 0 为今天
     */
    public static byte[] createHistoryStepData(int outDays) {
        // The target day is today moved by outDays through DateTimeUtils. Its "yy-MM-dd" text then
        // becomes three bytes: the year within the century, the month from 1 to 12 and the day
        // from 1 to 31.
        Date date = DateTimeUtils.getTheDayAfterDate(new Date(), outDays);
        String strTheDay = yyMMDDSmp.format(date);
        byte[] arrData = new byte[4];
        arrData[0] = 0x13;
        int i = 1;
        for (String s : strTheDay.split("-")) {
            // Each field parses to a small number, so the byte cast keeps its value; the parse
            // drops leading zeros in the text.
            arrData[i] = (byte) (0 + Integer.valueOf(s));
            i++;
        }
        return arrData;
    }

    /**
     * 获取历史 计步 睡眠 运动 ， 有关联的天数
     */
    public static byte[] createHistoryCheckData() {
        byte[] arrData = new byte[4];
        // The command byte is followed by three zero bytes.
        arrData[0] = 0x17;
        return arrData;
    }

    /**
     * 获取某天 的 睡眠历史数据
     *
     * @param outDays 相差的天数 0 为今天
     */
    public static byte[] createHistorySleepData(int outDays) {

        // Same date encoding as createHistoryStepData; only the command byte differs.
        Date date = DateTimeUtils.getTheDayAfterDate(new Date(), outDays);
        String strTheDay = yyMMDDSmp.format(date);
        byte[] arrData = new byte[4];
        arrData[0] = 0x15;
        int i = 1;
        for (String s : strTheDay.split("-")) {
            arrData[i] = (byte) (0 + Integer.valueOf(s));
            i++;
        }
        return arrData;
    }

    /**
     * 获取某天 的 健康数据
     *
     * @param outDays 相差的天数 0 为今天
     */
    public static byte[] createHistoryHealthData(int outDays) {

        // Same date encoding as the step and sleep requests, with its own command byte.
        Date date = DateTimeUtils.getTheDayAfterDate(new Date(), outDays);
        String strTheDay = yyMMDDSmp.format(date);
        byte[] arrData = new byte[4];
        arrData[0] = 0x16;
        int i = 1;
        for (String s : strTheDay.split("-")) {
            arrData[i] = (byte) (0 + Integer.valueOf(s));
            i++;
        }
        return arrData;
    }

    /****
     * 获取所有运动数据
     */
    public static byte[] createHistorySportData() {
        return new byte[]{0x18, 0x00};
    }


    /**
     * 出厂设置
     */
    public static byte[] resetSys() {
        // A fixed four-byte sequence with no variable field.
        return new byte[]{0x71, 0x01, 0x02, 0x03};
    }


    /**
     * 测量类数据打包
     */
    public static byte[] arrBytePackData(MeasureType type, boolean enable) {
        // Three bytes: the command, the code from MeasureType.getType() truncated to one byte, and
        // the on or off flag.
        return new byte[]{0x60, (byte) type.getType(), (byte) (enable ? 1 : 0)};
    }

    /**
     * 设置单位
     */
    public static byte[] unitSet(int mode) {
        // Only byte 1 carries the mode; bytes 2 and 3 go out as zero.
        byte[] aByte = new byte[4];
        aByte[0] = 0x11;
        aByte[1] = (byte) mode;
        return aByte;
    }

    /**
     * 获取设备功能列表
     */
    public static byte[] devFunction() {
        byte[] arr = new byte[2];
        arr[0] = 0x03;
        arr[1] = 0x00;
        return arr;
    }

    /**
     * data must hold at least 19 bytes, because indexes up to 18 are read without checks and a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static DeviceFunctionAndInfo getDevFunctionList(byte[] data) {
        DeviceFunctionAndInfo entity = new DeviceFunctionAndInfo();

        LogUtil.e("debug==设备功能列表==hex==>" + data.length + "/" + BleUtil.byte2HexStr(data));
        byte[] arrName = new byte[8];
        // Bytes 1 to 8 hold the device name, which is read up to the first zero byte.
        System.arraycopy(data, 1, arrName, 0, arrName.length);
        StringBuilder builderHex = new StringBuilder();
        for (int i = 0; i < arrName.length; i++) {
            if (BleUtil.byte2IntLR(arrName[i]) == 0) {
                break;
            } else {
                builderHex.append(BleUtil.byte2HexStr(new byte[]{arrName[i]}));
            }
        }
        // Each byte adds two hex characters, so more than five characters means at least three
        // name bytes; a name of zero to two bytes becomes "errorName". The bytes are decoded with
        // the platform default charset.
        if (builderHex.toString().length() > 5) {
            byte[] aNameByte = BleUtil.hexStr2Byte(builderHex.toString());
            entity.setDeviceName(new String(aNameByte));
        } else {
            entity.setDeviceName("errorName");
        }
        entity.setFirmwarePlatform(BleUtil.byte2IntLR(data[9]));
        entity.setFirmwareModel(BleUtil.byte2IntLR(data[10]));
        // Byte 11 is a bit field: bit 0 heart rate, bit 1 blood pressure and bit 2 oxygen, so 0x05
        // means heart rate and oxygen only.
        int m11 = BleUtil.byte2IntLR(data[11]);
        entity.setSupportHr((m11 & 0x01) == 0x01);// 心律
        entity.setSupportBlood((m11 & 0x02) == 0x02);// 血压
        entity.setSupportOx((m11 & 0x04) == 0x04);// ox
        // Bytes 12, 13 and 15 are plain flags that count only when they equal exactly 1.
        entity.setSupportOTA(BleUtil.byte2IntLR(data[12]) == 0x01);
        entity.setSupportWeather(BleUtil.byte2IntLR(data[13]) == 0x01);
        entity.setClockCount(BleUtil.byte2IntLR(data[14]));
        entity.setSupportRemind(BleUtil.byte2IntLR(data[15]) == 0x01);
        // Byte 16 holds the step and sleep bits, byte 17 holds eight feature bits and byte 18
        // holds two more.
        int m16 = BleUtil.byte2IntLR(data[16]);
        entity.setSupportStep((m16 & 0x01) == 0x01);
        entity.setSupportSleep((m16 & 0x02) == 0x02);
        int m17 = BleUtil.byte2IntLR(data[17]);
        entity.setSupportSport((m17 & 0x01) == 0x01);
        entity.setSupportLongSit((m17 & 0x02) == 0x02);
        entity.setSupportDrink((m17 & 0x04) == 0x04);
        entity.setSupportHandLight((m17 & 0x08) == 0x08);

        entity.setSupportLockScreen((m17 & 0x10) == 0x10);
        entity.setSupportLengthUnitSwitch((m17 & 0x20) == 0x20);
        entity.setSupportTemperatureUnitSet((m17 & 0x40) == 0x40);
        // 该位为 0 时表示支持7天天气
        entity.setSupportWeather7Days((m17 & 0x80) == 0);

        int m18 = BleUtil.byte2IntLR(data[18]);
        entity.setSupportBatteryShow((m18 & 0x01) == 0x01);
        entity.setSupportSportUi((m18 & 0x02) == 0x02);

        NpLog.eAndSave("debug===设备功能===>" + entity.toString());
        return entity;
    }

    /**
     * 版本信息
     */
    public static DeviceVersionEntity getDeviceInfo(byte[] data) {
        // Byte 0 is not read, bytes 1 to 11 form the release date text and bytes 12 to 14 the
        // version, so data needs at least 15 bytes.
        DeviceVersionEntity entity = new DeviceVersionEntity();
        entity.setBleHexData(BleUtil.byte2HexStr(data));
        //   发布日期
        byte[] arr0 = new byte[11];
        System.arraycopy(data, 1, arr0, 0, arr0.length);
        entity.setReleaseDateStr(new String(arr0));
        //   版本号
        byte[] arr1 = new byte[3];
        // The three version bytes are kept raw, combined through BleUtil.byte2IntLR into the
        // version code, and joined with dots into the version name, so 1, 2 and 3 give "1.2.3".
        System.arraycopy(data, 12, arr1, 0, arr1.length);
        entity.setVersionCode(BleUtil.byte2IntLR(arr1));
        entity.setVersionByte(arr1);
        StringBuilder builder = new StringBuilder();
        builder.append(BleUtil.byte2IntLR(arr1[0]));
        builder.append(".");
        builder.append(BleUtil.byte2IntLR(arr1[1]));
        builder.append(".");
        builder.append(BleUtil.byte2IntLR(arr1[2]));
        builder.toString();
        entity.setVersionName(builder.toString());
        return entity;
    }

    public static boolean isCanOTA(String strCurrent, String strNet) {
        /*
        保证 strLocalVersion 和 strNetVersion 逻辑和格式相同，如 1.0.1 ， 如果格式不同，返回不需要OTA
         */
        boolean result = false;
        String[] split = strCurrent.split("\\.");
        String[] split1 = strNet.split("\\.");
        // Strings with different part counts, such as "1.0" against "1.0.1", return false without
        // being compared.
        if (!(split.length == split1.length)) {
            return result;
        }
        byte[] byteCurrent = new byte[split.length];
        byte[] byteNet = new byte[split.length];
        for (int i = 0; i < split.length; i++) {
            // Each part must parse as an integer, or NumberFormatException escapes. The byte cast
            // keeps only the low eight bits, so a part of 256 compares as 0.
            byteCurrent[i] = (byte) (Integer.valueOf(split[i]) + 0);
            byteNet[i] = (byte) (Integer.valueOf(split1[i]) + 0);
        }
        // Both arrays pass through the same BleUtil.byte2IntLR call, so the two numbers compared
        // below are built the same way.
        long intCurrent = BleUtil.byte2IntLR(byteCurrent);
        long intNet = BleUtil.byte2IntLR(byteNet);
        System.out.println("intLocalVersion==>" + intCurrent);
        System.out.println("intNetVersion==>" + intNet);
        // The BaseCfg flag decides whether an equal version also allows an update: "1.0.7" against
        // "1.0.7" passes only when the flag is set.
        if (BaseCfg.isAllowSameVersionOTA) {
            result = intNet >= intCurrent;// 网络版本大于等于 才可以执行 OTA
        } else {
            result = intNet > intCurrent;// 网络版本大于 intDeviceVersion 才可以执行 OTA
        }
        return result;
    }


    /**
     * 启动OTA 发送数据
     */
    public static byte[] startOTAMode() {
        return new byte[]{0x1d, 0x01, 0x55, (byte) 0xaa};
    }

    /**
     * 获取当前天气 数据
     */
    public static byte[] packageWeather(WeatherEntity entity) {
        entity.getWeatherByYaHoo();
        byte[] aByteAll = new byte[4];
        aByteAll[0] = 5;
        // The weather code and temperature strings must parse as integers, or
        // NumberFormatException is thrown. A decimal temperature such as "12.5" fails here, unlike
        // in the seven-day builder, which parses floats.
        aByteAll[1] = (byte) (Integer.valueOf(entity.getWeatherCode()) + 0);
        int intTem = Integer.valueOf(entity.getTemperature());
        // Sign-and-magnitude encoding: byte 2 is 1 for zero or below, so -5 goes out as 1, 5 and
        // 12 as 0, 12. Zero is flagged like a negative value.
        aByteAll[2] = (byte) (intTem <= 0 ? 1 : 0);
        aByteAll[3] = (byte) Math.abs(intTem);
        return aByteAll;
    }

    /**
     * 获取7天 天气数据
     */
    public static byte[] packageWeatherBy7Day(List<WeatherEntity> arr) {
        // One command byte plus two bytes per day for at most seven days. A null or empty list
        // sends only the command byte followed by zeros.
        byte[] aByteAll = new byte[15];
        aByteAll[0] = 6;
        if (arr != null && arr.size() > 0) {
            int i = 1;
            int weCount = 0;
            if (arr.size() >= 7) {
                weCount = 7;
            } else {
                weCount = arr.size();
            }
            NpLog.eAndSave("7 天气数据:正确处理后的长度" + weCount + "///实际数据:" + new Gson().toJson(arr));

            for (int j = 0; j < weCount; j++) {
                WeatherEntity entity = arr.get(j);
                // A null day is skipped without advancing i, so later days move up one slot and
                // the unused pairs at the end stay zero.
                if (entity == null) {
                    continue;
                }
                entity.getWeatherByYaHoo();
                aByteAll[i++] = (byte) (Integer.valueOf(entity.getWeatherCode()) + 0);

                // The temperature is parsed as a float, truncated toward zero and sent as a two's
                // complement byte, so "-3.7" becomes -3, which is 0xFD. packageWeather uses a sign
                // flag instead.
                int intTem = (int) (float) Float.valueOf(entity.getTemperature());
                aByteAll[i++] = (byte) intTem;
            }
        }
        return aByteAll;
    }

    /**
     * 用户信息
     */
    public static byte[] packUserAndTarget() {
        // Builds the user profile frame from stored data. Any missing value falls back to 60 kg,
        // age 24, 172 cm, male or an 8000-step target.
        byte[] arrByteAll = new byte[12];

        int intWeight;
        int intAge;
        int intHeight;
        int intSex;// 1 男 0 女
        int intTarget;
        UserEntity user = SharedPrefereceUser.read();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getWeight())) {
                // Weight is sent in tenths, so "60" becomes 600. The stored string must be a whole
                // number, because Integer.valueOf throws on "60.5".
                intWeight = (int) (Integer.valueOf(user.getWeight()) * 10);
            } else {
                intWeight = 60 * 10;
            }
            if (!TextUtils.isEmpty(user.getAge())) {
                intAge = Integer.valueOf(user.getAge()).intValue();
            } else {
                intAge = 24;
            }
            if (!TextUtils.isEmpty(user.getHeight())) {
                intHeight = Integer.valueOf(user.getHeight());
            } else {
                intHeight = 172;
            }
            // Only sex code 2 maps to 0; every other code is sent as 1.
            intSex = user.getSex() == 2 ? 0 : 1;// 男才是 1
        } else {
            intWeight = 60 * 10;
            intAge = 24;
            intHeight = 172;
            intSex = 1;
        }
        String targetStep = SharedPrefereceTarget.read();
        if (!TextUtils.isEmpty(targetStep)) {
            intTarget = Integer.valueOf(targetStep);
        } else {
            intTarget = 8000;
        }

        arrByteAll[0] = 0x02;
        arrByteAll[1] = 0x01;
        // Weight takes two bytes, high first: 600 is 0x0258, which gives 0x02 and 0x58.
        arrByteAll[2] = (byte) ((intWeight & 0xff00) >> 8);
        arrByteAll[3] = (byte) (intWeight & 0xff);
        arrByteAll[4] = (byte) intAge;
        // Height keeps only its low eight bits, so 172 goes out as 0xAC and values above 255 wrap.
        arrByteAll[5] = (byte) intHeight;
        arrByteAll[6] = (byte) 36;// 固定为 36
        arrByteAll[7] = (byte) intSex;
        // The step target is written big-endian across four bytes: 8000 is 0x00001F40, which gives
        // 00 00 1F 40.
        arrByteAll[8] = (byte) ((intTarget & 0xff000000) >> 24);
        arrByteAll[9] = (byte) ((intTarget & 0xff0000) >> 16);
        arrByteAll[10] = (byte) ((intTarget & 0xff00) >> 8);
        arrByteAll[11] = (byte) (intTarget & 0xff);

        return arrByteAll;
    }

    /**
     * 判断是否为中文
     */
    public static boolean isChainess() {
        // Matches any default locale whose text contains "zh_", such as zh_CN or zh_TW. A bare
        // "zh" locale with no country does not match.
        return Locale.getDefault().toString().contains("zh_");
    }

    /**
     * 是否为中文 简体中文
     */
    public static boolean isChainessSimple() {
        // Also matches "zh_CN_#Hans", since only containment is checked.
        return Locale.getDefault().toString().contains("zh_CN");
    }

    public static void main(String[] args) {
        // Prints whether "1.0.7" counts as newer than "1.0.0" under the current BaseCfg setting.
        System.out.printf("isCanOTA=>" + isCanOTA("1.0.0", "1.0.7"));
    }

}
