package com.norraFen.ComfitPro.bleModule.sleep;

import android.text.TextUtils;

import com.norraFen.ComfitPro.bleModule.util.DateTimeUtils;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepServiceImpl;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataType;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.userModule.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import npble.nopointer.util.BleUtil;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * 所有蓝牙返回的睡眠数据处理: the sleep history of one day, as the band sends it after "15 YY MM DD".
 * <p>
 * Frame 0x95: {@code 95 I1 I0} then up to two segments of 7 bytes
 * {@code T3 T2 T1 T0 type M1 M0} (start in epoch seconds, type 1 deep / 2 light / 3 awake, length in
 * minutes). I is the frame's index in the day, from 0; the day ends with {@code 95 FF FF}. The frames
 * carry no date: they belong to the day that was requested.
 */
public class DevSleepUtil {

    private static final DevSleepUtil instance = new DevSleepUtil();

    public static DevSleepUtil getInstance() {
        return instance;
    }

    private static final int HEADER_LEN = 3;
    /**
     * One segment: 7 bytes, 14 hex characters in the stored bleHexStr.
     */
    private static final int SEGMENT_LEN = 7;
    private static final int END_INDEX = 0xFFFF;

    public static final int SLEEP_TYPE_DEEP = 1;
    public static final int SLEEP_TYPE_LIGHT = 2;
    public static final int SLEEP_TYPE_AWAKE = 3;

    private SimpleDateFormat yyyyMMddSmp = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Segments of the day in transfer, as hex, in the order received.
     */
    private StringBuilder dayHexBuffer = new StringBuilder();
    private int lastFrameIndex = -1;
    private DevSleepCallback devSleepCallback;

    private DevSleepUtil() {
    }

    public void setDevSleepEntityCallback(DevSleepCallback devSleepCallback) {
        this.devSleepCallback = devSleepCallback;
    }

    /**
     * 接收睡眠数据,收到结束标志后入库
     *
     * @param value     one 0x95 frame
     * @param dayOffset the requested day: 0 today, -1 yesterday …
     */
    public void receiveData(byte[] value, int dayOffset) throws ParseException {
        if (value == null || value.length < HEADER_LEN) {
            return;
        }
        int index = BleUtil.byte2IntLR(value[1], value[2]);
        String dateStr = yyyyMMddSmp.format(DateTimeUtils.getTheDayAfterDate(new Date(), dayOffset));
        if (index == END_INDEX) {
            saveDay(dateStr, dayHexBuffer.toString());
            dayHexBuffer.setLength(0);
            lastFrameIndex = -1;
            return;
        }
        // A frame that comes again right after itself is skipped; index 0 starts a new day.
        if (index == lastFrameIndex) {
            LogUtil.e("重复的睡眠数据包:" + BleUtil.byte2HexStr(value));
            return;
        }
        if (index == 0) {
            dayHexBuffer.setLength(0);
        }
        lastFrameIndex = index;
        int len = (value.length - HEADER_LEN) / SEGMENT_LEN * SEGMENT_LEN;
        dayHexBuffer.append(BleUtil.byte2HexStr(Arrays.copyOfRange(value, HEADER_LEN, HEADER_LEN + len)));
    }

    /**
     * Stores the day with its deep, light and awake minutes, unless it holds no segment or is stored
     * unchanged already; then tells the listeners.
     */
    private void saveDay(String dateStr, String bleHexStr) throws ParseException {
        List<DevMinuteSleepBean> segments = getMinuteSleepDataList(bleHexStr);
        if (segments.isEmpty()) {
            LogUtil.e("debug===" + dateStr + " 没有睡眠数据");
            SyncDataUtil.getInstance().notifyDataSyncFinish(SyncDataType.SLEEP);
            return;
        }
        int deep = 0, light = 0, awake = 0;
        for (DevMinuteSleepBean segment : segments) {
            if (segment.getSleepType() == SLEEP_TYPE_DEEP) {
                deep += segment.getDuration();
            } else if (segment.getSleepType() == SLEEP_TYPE_LIGHT) {
                light += segment.getDuration();
            } else {
                awake += segment.getDuration();
            }
        }
        String uid = UserUtil.getUid();
        SleepServiceImpl sleepService = SleepServiceImpl.getInstance();
        SleepDataTable stored = sleepService.findDataByDay(uid, dateStr);
        if (stored == null || !stored.isSync() || !bleHexStr.equalsIgnoreCase(stored.getBleHexStr())) {
            SleepDataTable sleepDataTable = new SleepDataTable();
            sleepDataTable.setUid(uid);
            sleepDataTable.setDateStr(dateStr);
            sleepDataTable.setDate(yyyyMMddSmp.parse(dateStr).getTime() / 1000);
            sleepDataTable.setBleHexStr(bleHexStr);
            sleepDataTable.setTotalDeep(deep);
            sleepDataTable.setTotalLight(light);
            sleepDataTable.setTotalAwake(awake);
            sleepDataTable.setSync(false);
            LogUtil.e("debug===睡眠数据入库:" + sleepDataTable.toString());
            sleepService.saveData(sleepDataTable);
        }
        SyncDataUtil.getInstance().notifyDataSyncFinish(SyncDataType.SLEEP);
        if (dateStr.equals(yyyyMMddSmp.format(new Date())) && devSleepCallback != null) {
            devSleepCallback.onDevTodaySleepLoad();
        }
    }

    /**
     * 根据最后一次记录的日期计算需要同步的天数,范围为2到5天
     */
    public int needQueryDayDataCount() {
        SleepDataTable last = SleepServiceImpl.getInstance().findLast(UserUtil.getUid());
        if (last == null) {
            return 5;
        }
        int dayCount = DateTimeUtils.daysBetween(new Date(), new Date(last.getDate() * 1000));
        return Math.max(2, Math.min(5, dayCount));
    }

    /**
     * The segments of a stored bleHexStr (14 hex characters each), in time order. Text that is not
     * whole segments gives an empty list.
     */
    public static List<DevMinuteSleepBean> getMinuteSleepDataList(String bleHexStr) {
        List<DevMinuteSleepBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(bleHexStr) || bleHexStr.length() % (SEGMENT_LEN * 2) != 0) {
            return list;
        }
        byte[] data = BleUtil.hexStr2Byte(bleHexStr);
        for (int i = 0; i + SEGMENT_LEN <= data.length; i += SEGMENT_LEN) {
            DevMinuteSleepBean bean = new DevMinuteSleepBean();
            bean.setDate(BleUtil.byte2IntLR(data[i], data[i + 1], data[i + 2], data[i + 3]) & 0xFFFFFFFFL);
            bean.setSleepType(BleUtil.byte2IntLR(data[i + 4]));
            bean.setDuration(BleUtil.byte2IntLR(data[i + 5], data[i + 6]));
            list.add(bean);
        }
        Collections.sort(list, new Comparator<DevMinuteSleepBean>() {
            @Override
            public int compare(DevMinuteSleepBean a, DevMinuteSleepBean b) {
                return Long.compare(a.getDate(), b.getDate());
            }
        });
        return list;
    }
}
