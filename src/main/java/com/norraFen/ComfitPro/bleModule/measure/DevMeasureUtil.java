/*
 * Turns the band's measurement frames into callbacks and stored rows. Live frames (0xE0, 0xE1) go
 * to the registered DevMeasureCallback listeners, with a running max and min heart rate kept
 * across 0xE1 frames and reset by each start. History frames (0x96) are split into 8-byte
 * readings, and each non-zero kind is saved as an unsynced heart-rate, oxygen or blood-pressure
 * row. The kinds that got rows are remembered until the day's end marker, where SyncDataUtil is
 * told once per kind. needQueryDayDataCount decides how many days of history to request, based on
 * the newest stored row.
 */
package com.norraFen.ComfitPro.bleModule.measure;

import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.util.DateTimeUtils;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.blood.BloodServiceImpl;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrServiceImpl;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxServiceImpl;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataType;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.userModule.UserUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import npble.nopointer.util.BleUtil;

import org.apache.commons.lang.time.DateFormatUtils;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * 测量数据处理: live measurements and the measurement history of the band.
 * <ul>
 * <li>0xE0 state: {@code E0 type state}, state 1 started, 0 stopped (type: {@link MeasureType#getType()}).</li>
 * <li>0xE1 reading: {@code E1 type hr ox bpH bpL}, 0 = no reading of that kind.</li>
 * <li>0x96 history of the day asked with "16 YY MM DD": {@code 96 I1 I0} then up to two readings of
 * 8 bytes {@code T3 T2 T1 T0 hr ox bpH bpL} (time in epoch seconds); I is the frame's index in the
 * day, the day ends with {@code 96 FF FF}.</li>
 * </ul>
 */
public class DevMeasureUtil {

    private static final DevMeasureUtil instance = new DevMeasureUtil();

    /**
     * Returns the eagerly built single instance, so all the state below is shared by every caller.
     */
    public static DevMeasureUtil gteInstance() {
        return instance;
    }

    /**
     * Bytes per history reading: 4 of time and 4 of values.
     */
    private static final int RECORD_LEN = 8;
    /**
     * The index of the end marker 96 FF FF.
     */
    private static final int END_INDEX = 0xFFFF;
    private static final String yyyyMMddHHmmssString = "yyyy-MM-dd HH:mm:ss";

    /**
     * Insertion order is kept, and a listener added twice is held only once.
     */
    private final LinkedHashSet<DevMeasureCallback> callbacks = new LinkedHashSet<>();
    /**
     * Running extremes of the current measurement; 0 means no heart rate yet.
     */
    private int maxHr = 0;
    private int minHr = 0;
    /**
     * Index of the last history frame taken. It is -1 after an end marker, so a day's first frame
     * is never taken as a repeat.
     */
    private int lastFrameIndex = -1;
    /**
     * The kinds that got new rows since the last end marker.
     */
    private boolean hrSaved, oxSaved, bloodSaved;

    private DevMeasureUtil() {
    }

    public void registerCallback(DevMeasureCallback callback) {
        callbacks.add(callback);
    }

    public void unRegisterCallback(DevMeasureCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 0xE0: a measurement started (the max/min heart rate start afresh) or stopped.
     */
    public void getMeasureState(byte[] value) {
        // Needs the code, the type and the state byte.
        if (value == null || value.length < 3) {
            return;
        }
        MeasureType type = typeOf(value[1]);
        // A type code not found in MeasureType ends here without callbacks.
        if (type == null) {
            return;
        }
        // Any state other than 1 counts as a stop.
        boolean started = value[2] == 1;
        if (started) {
            maxHr = 0;
            minHr = 0;
        }
        // Iterates over a copy, so a listener may unregister itself inside the callback without
        // breaking the loop.
        for (DevMeasureCallback callback : new ArrayList<>(callbacks)) {
            if (started) {
                callback.onStartMeasure(type);
            } else {
                callback.onStopMeasure(type);
            }
        }
    }

    /**
     * 0xE1: one live reading.
     */
    public void getRealMeasureEntity(byte[] value) {
        // Needs the code, the type and four value bytes; the type byte is not read here.
        if (value == null || value.length < 6) {
            return;
        }
        DevMeasureBean bean = new DevMeasureBean();
        int hr = BleUtil.byte2IntLR(value[2]);
        bean.setIntHr(hr);
        bean.setIntOx(BleUtil.byte2IntLR(value[3]));
        bean.setIntBpH(BleUtil.byte2IntLR(value[4]));
        bean.setIntBpL(BleUtil.byte2IntLR(value[5]));
        // Only non-zero rates move the extremes, and minHr == 0 marks the first one. For example,
        // readings 72, 0, 65, 80 leave max 80 and min 65.
        if (hr > 0) {
            maxHr = Math.max(maxHr, hr);
            minHr = minHr == 0 ? hr : Math.min(minHr, hr);
        }
        bean.setMaxHr(maxHr);
        bean.setMinHr(minHr);
        for (DevMeasureCallback callback : new ArrayList<>(callbacks)) {
            callback.onMeasure(bean);
        }
    }

    /**
     * 0x96: stores each reading of the history, unless it is stored and uploaded already; at the
     * day's end marker the listeners of the kinds that got new rows are told.
     */
    public void receiveHistoryData(byte[] value) {
        if (value == null || value.length < 3) {
            return;
        }
        // The two index bytes are read together; FF FF ends the day.
        int index = BleUtil.byte2IntLR(value[1], value[2]);
        if (index == END_INDEX) {
            // Reports before the reset, so rows from every frame of the day count.
            notifySaved();
            lastFrameIndex = -1;
            return;
        }
        // Only a frame whose index equals the one just before it is dropped.
        if (index == lastFrameIndex) {
            LogUtil.e("重复的测量数据包:" + BleUtil.byte2HexStr(value));
            return;
        }
        lastFrameIndex = index;
        String uid = UserUtil.getUid();
        // Walks whole 8-byte readings after the 3-byte header. A 19-byte frame gives readings at 3
        // and 11, while an 18-byte frame gives only the first and the partial rest is ignored.
        for (int i = 3; i + RECORD_LEN <= value.length; i += RECORD_LEN) {
            // The mask keeps the 32-bit seconds unsigned, so a time with the top bit set does not
            // turn negative.
            long time = BleUtil.byte2IntLR(value[i], value[i + 1], value[i + 2], value[i + 3]) & 0xFFFFFFFFL;
            int hr = BleUtil.byte2IntLR(value[i + 4]);
            int ox = BleUtil.byte2IntLR(value[i + 5]);
            int bpH = BleUtil.byte2IntLR(value[i + 6]);
            int bpL = BleUtil.byte2IntLR(value[i + 7]);
            // Seconds times 1000 for the millisecond formatter; this local-time text is the key
            // the stored-row checks compare.
            String dateTimeStr = DateFormatUtils.format(time * 1000, yyyyMMddHHmmssString);
            // A kind with value 0 was not measured and gets no row; new rows start marked as not
            // synced.
            if (hr > 0 && !isHrStored(uid, dateTimeStr)) {
                HrDataTable hrDataTable = new HrDataTable();
                hrDataTable.setUid(uid);
                hrDataTable.setDate(time);
                hrDataTable.setDateTimeStr(dateTimeStr);
                hrDataTable.setNumber("" + hr);
                hrDataTable.setSync(false);
                HrServiceImpl.getInstance().saveData(hrDataTable);
                hrSaved = true;
            }
            if (ox > 0 && !isOxStored(uid, dateTimeStr)) {
                OxDataTable oxDataTable = new OxDataTable();
                oxDataTable.setUid(uid);
                oxDataTable.setDate(time);
                oxDataTable.setDateTimeStr(dateTimeStr);
                oxDataTable.setNumber("" + ox);
                oxDataTable.setSync(false);
                OxServiceImpl.getInstance().saveData(oxDataTable);
                oxSaved = true;
            }
            // Blood pressure needs both values to be non-zero.
            if (bpH > 0 && bpL > 0 && !isBloodStored(uid, dateTimeStr)) {
                BloodDataTable bloodDataTable = new BloodDataTable();
                bloodDataTable.setUid(uid);
                bloodDataTable.setDate(time);
                bloodDataTable.setDateTimeStr(dateTimeStr);
                bloodDataTable.setBpH("" + bpH);
                bloodDataTable.setBpL("" + bpL);
                bloodDataTable.setSync(false);
                BloodServiceImpl.getInstance().saveData(bloodDataTable);
                bloodSaved = true;
            }
        }
    }

    private void notifySaved() {
        if (hrSaved) {
            SyncDataUtil.getInstance().notifyDataSyncFinish(SyncDataType.HR);
        }
        if (oxSaved) {
            SyncDataUtil.getInstance().notifyDataSyncFinish(SyncDataType.OX);
        }
        if (bloodSaved) {
            SyncDataUtil.getInstance().notifyDataSyncFinish(SyncDataType.BLOOD);
        }
        // The flags clear after reporting, so the next day starts from none.
        hrSaved = false;
        oxSaved = false;
        bloodSaved = false;
    }

    private boolean isHrStored(String uid, String dateTimeStr) {
        // Each returned row is compared on the exact time text as well as on its sync mark.
        for (HrDataTable row : HrServiceImpl.getInstance().getData(uid, dateTimeStr)) {
            if (dateTimeStr.equals(row.getDateTimeStr()) && row.isSync()) {
                return true;
            }
        }
        return false;
    }

    private boolean isOxStored(String uid, String dateTimeStr) {
        for (OxDataTable row : OxServiceImpl.getInstance().getData(uid, dateTimeStr)) {
            if (dateTimeStr.equals(row.getDateTimeStr()) && row.isSync()) {
                return true;
            }
        }
        return false;
    }

    private boolean isBloodStored(String uid, String dateTimeStr) {
        for (BloodDataTable row : BloodServiceImpl.getInstance().getData(uid, dateTimeStr)) {
            if (dateTimeStr.equals(row.getDateTimeStr()) && row.isSync()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Days of history to ask for: from the newest stored reading of a kind the band measures to
     * today, between 2 and 5 (5 with nothing stored); 0 when it measures none of them.
     */
    public int needQueryDayDataCount(DeviceFunctionAndInfo deviceFunctionAndInfo) {
        // A null device info, or one that supports none of the three kinds, asks for no history.
        if (deviceFunctionAndInfo == null
                || !(deviceFunctionAndInfo.isSupportHr() || deviceFunctionAndInfo.isSupportOx() || deviceFunctionAndInfo.isSupportBlood())) {
            return 0;
        }
        String uid = UserUtil.getUid();
        long last = 0;
        if (deviceFunctionAndInfo.isSupportHr()) {
            HrDataTable hr = HrServiceImpl.getInstance().findLast(uid);
            // Takes the newest date over the kinds the band measures; dates are epoch seconds, as
            // saved from the frames.
            last = hr == null ? last : Math.max(last, hr.getDate());
        }
        if (deviceFunctionAndInfo.isSupportOx()) {
            OxDataTable ox = OxServiceImpl.getInstance().findLast(uid);
            last = ox == null ? last : Math.max(last, ox.getDate());
        }
        if (deviceFunctionAndInfo.isSupportBlood()) {
            BloodDataTable blood = BloodServiceImpl.getInstance().findLast(uid);
            last = blood == null ? last : Math.max(last, blood.getDate());
        }
        // With no stored row of any measured kind, the full 5 days are requested.
        if (last == 0) {
            return 5;
        }
        // Seconds times 1000 for Date. The result is clamped: 1 becomes 2, 3 stays 3 and 9 becomes
        // 5.
        int dayCount = DateTimeUtils.daysBetween(new Date(), new Date(last * 1000));
        return Math.max(2, Math.min(5, dayCount));
    }

    /**
     * A linear search over MeasureType that returns null for an unknown code.
     */
    private static MeasureType typeOf(byte type) {
        for (MeasureType measureType : MeasureType.values()) {
            if (measureType.getType() == type) {
                return measureType;
            }
        }
        return null;
    }
}
