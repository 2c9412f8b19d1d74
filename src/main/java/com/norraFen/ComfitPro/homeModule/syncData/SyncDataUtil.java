/*
 * Pushes locally stored readings to the server and relays change notices to registered screens.
 * startSyncAllData runs five per-kind methods. Each one reads the current uid, loads that kind's
 * unsynced rows, packs them into a JSON array and sends it in one batch call. Nothing is sent when
 * the uid is empty or no rows are waiting. Rows change only inside the success callback, so after
 * any other outcome they stay unsynced for the next run. Listeners live in one shared set guarded
 * by the instance lock, and notifyDataSyncFinish always delivers on the main thread.
 */
package com.norraFen.ComfitPro.homeModule.syncData;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.blood.BloodServiceImpl;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrServiceImpl;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxServiceImpl;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepServiceImpl;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepServiceImpl;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.userModule.UserUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * Uploads the rows the server has not got yet (isSync false) and tells the screens when a kind of
 * data changed. Each upload is one batch request ({@code records}: a JSON array with the fields of
 * the single upload of that kind); the rows are marked synced when it succeeds.
 */
public class SyncDataUtil {

    public interface SyncDataCallback {
        void onDataSyncFinish(SyncDataType type);
    }

    private static final SyncDataUtil instance = new SyncDataUtil();

    public static SyncDataUtil getInstance() {
        return instance;
    }

    /**
     * A LinkedHashSet calls listeners in registration order and ignores a second registration of
     * the same object.
     */
    private final LinkedHashSet<SyncDataCallback> callbacks = new LinkedHashSet<>();
    /**
     * This handler is bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SyncDataUtil() {
    }

    /**
     * This shares the instance lock with the copy in notifyDataSyncFinish, so the set is never
     * changed while it is being copied.
     */
    public synchronized void registerCallback(SyncDataCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void unRegisterCallback(SyncDataCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The listeners hear of it on the main thread.
     */
    public void notifyDataSyncFinish(final SyncDataType type) {
        // When called off the main thread, the method re-posts itself and returns. The posted run
        // then passes this check and delivers.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSyncFinish(type);
                }
            });
            return;
        }
        List<SyncDataCallback> list;
        synchronized (this) {
            // Iterating a copy lets a listener register or unregister inside its callback without
            // disturbing the loop. It also keeps the lock free while the callbacks run.
            list = new ArrayList<>(callbacks);
        }
        for (SyncDataCallback callback : list) {
            callback.onDataSyncFinish(type);
        }
    }

    /**
     * Uploads every kind of data left unsynced, e.g. after an earlier upload failed.
     */
    public void startSyncAllData() {
        // Each call sends its own request and none reads another's result, so the order only
        // decides which request is sent first.
        syncStepData();
        syncSleepData();
        syncHrData();
        syncOxData();
        syncBloodData();
    }

    private void syncStepData() {
        final String uid = UserUtil.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final List<StepDataTable> rows = StepServiceImpl.getInstance().getNotSyncData(uid);
        if (rows == null || rows.isEmpty()) {
            return;
        }
        // This is final so the success callback can compare the stored rows against exactly what
        // was sent.
        final JSONArray records = new JSONArray();
        for (StepDataTable row : rows) {
            records.add(stepRecord(row));
        }
        NetManager.getNetManager().addWalkBatch(records.toJSONString(), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                // Only rows still equal to what was sent are marked; newer band data stays unsynced.
                List<StepDataTable> current = StepServiceImpl.getInstance().getNotSyncData(uid);
                // Freshly read rows are matched, not the sent list, so a row the band rewrote
                // during the request is judged by its new values.
                if (current == null) {
                    return;
                }
                List<StepDataTable> synced = new ArrayList<>();
                for (StepDataTable row : current) {
                    // contains relies on JSONObject equality, which compares keys and values
                    // without regard to key order. A row matches only when all six fields equal
                    // those of one sent record.
                    if (records.contains(stepRecord(row))) {
                        row.setSync(true);
                        synced.add(row);
                    }
                }
                // This write is skipped when nothing matched, for example when every row changed
                // during the request.
                if (!synced.isEmpty()) {
                    StepServiceImpl.getInstance().saveData(synced);
                }
            }
        });
    }

    private static JSONObject stepRecord(StepDataTable row) {
        // Passing true selects an ordered map, so the JSON keys come out in the order they are
        // put.
        JSONObject record = new JSONObject(true);
        record.put("date", row.getDate());
        record.put("calorie", row.getCalorie());
        record.put("distance", row.getDistance());
        record.put("sportTime", row.getSportTime());
        record.put("step", row.getStep());
        record.put("bleHexStr", row.getBleHexStr());
        return record;
    }

    public void syncSleepData() {
        String uid = UserUtil.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final List<SleepDataTable> rows = SleepServiceImpl.getInstance().getNotSyncData(uid);
        if (rows == null || rows.isEmpty()) {
            return;
        }
        JSONArray records = new JSONArray();
        for (SleepDataTable row : rows) {
            // Sleep records send the three totals under the keys deep, light and wake.
            JSONObject record = new JSONObject(true);
            record.put("date", row.getDate());
            record.put("deep", row.getTotalDeep());
            record.put("light", row.getTotalLight());
            record.put("wake", row.getTotalAwake());
            record.put("bleHexStr", row.getBleHexStr());
            records.add(record);
        }
        NetManager.getNetManager().addSleepBatch(records.toJSONString(), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                // This marks the list read before the request, with no re-check against the stored
                // rows, and saves those same objects back.
                for (SleepDataTable row : rows) {
                    row.setSync(true);
                }
                SleepServiceImpl.getInstance().saveData(rows);
            }
        });
    }

    public void syncHrData() {
        String uid = UserUtil.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final List<HrDataTable> rows = HrServiceImpl.getInstance().getNotSyncData(uid);
        if (rows == null || rows.isEmpty()) {
            return;
        }
        JSONArray records = new JSONArray();
        for (HrDataTable row : rows) {
            JSONObject record = new JSONObject(true);
            record.put("date", row.getDate());
            record.put("number", row.getNumber());
            records.add(record);
        }
        NetManager.getNetManager().addHRBatch(records.toJSONString(), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                for (HrDataTable row : rows) {
                    row.setSync(true);
                }
                // HrServiceImpl.saveData sets dataId to dateTimeStr_uid before each save. It skips
                // any row lacking either value, so such a row keeps isSync false in the database.
                HrServiceImpl.getInstance().saveData(rows);
            }
        });
    }

    public void syncOxData() {
        String uid = UserUtil.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final List<OxDataTable> rows = OxServiceImpl.getInstance().getNotSyncData(uid);
        if (rows == null || rows.isEmpty()) {
            return;
        }
        JSONArray records = new JSONArray();
        for (OxDataTable row : rows) {
            JSONObject record = new JSONObject(true);
            // Oxygen and heart-rate records share the same two keys: date in seconds, and number
            // as its stored text.
            record.put("date", row.getDate());
            record.put("number", row.getNumber());
            records.add(record);
        }
        NetManager.getNetManager().addOXBatch(records.toJSONString(), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                for (OxDataTable row : rows) {
                    row.setSync(true);
                }
                OxServiceImpl.getInstance().saveData(rows);
            }
        });
    }

    public void syncBloodData() {
        String uid = UserUtil.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final List<BloodDataTable> rows = BloodServiceImpl.getInstance().getNotSyncData(uid);
        if (rows == null || rows.isEmpty()) {
            return;
        }
        JSONArray records = new JSONArray();
        for (BloodDataTable row : rows) {
            JSONObject record = new JSONObject(true);
            // Blood pressure sends the high and low values as the separate fields bpH and bpL.
            record.put("date", row.getDate());
            record.put("bpH", row.getBpH());
            record.put("bpL", row.getBpL());
            records.add(record);
        }
        NetManager.getNetManager().addBPBatch(records.toJSONString(), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                // This marks rows the same way as the other kinds: every row from the earlier
                // query is set synced in memory and written back in one saveData call.
                for (BloodDataTable row : rows) {
                    row.setSync(true);
                }
                BloodServiceImpl.getInstance().saveData(rows);
            }
        });
    }
}
