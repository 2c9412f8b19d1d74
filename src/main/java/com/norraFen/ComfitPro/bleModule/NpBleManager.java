/*
 * Singleton BLE connection manager for the band, built on NpBleAbsConnManager. After connecting,
 * loadCfg sets the history-sync flag, enables notifications and queues a fixed series of write
 * tasks: battery, time, firmware, the saved settings, alarms, weather and the disconnect alert.
 * When the queue is done, onFinishTaskAfterConn starts history sync in BleDataProcessingUtils,
 * which also handles all incoming data and every outgoing write. While the sync flag is set, the
 * public write methods refuse to write; clearing the flag notifies the SyncCallback. When the
 * connection drops, cached device info is reset and, unless OTA mode is on or the disconnect was
 * manual, the saved device is reconnected after 3 seconds.
 */
package com.norraFen.ComfitPro.bleModule;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.callback.DevBatteryHelper;
import com.norraFen.ComfitPro.bleModule.entity.DevClockEntity;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.entity.SitNotRemindDrinkEntity;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.bleModule.helper.DevFirmwareInfoHelper;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.netModule.entity.WeatherEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceClock;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDisConn;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSitNotRemindDrink;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSleepRemindLock;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceWeather;
import com.norraFen.ComfitPro.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.callback.WriteProgressCallback;

import npLog.nopointer.core.NpLog;

import npble.nopointer.ble.conn.NpBleAbsConnManager;
import npble.nopointer.device.BleDevice;
import npble.nopointer.exception.NpBleUUIDNullException;
import npble.nopointer.util.BleUtil;

public class NpBleManager extends NpBleAbsConnManager implements BleUUIDCfg {

    private static NpBleManager instance;
    /**
     * Created in the constructor with this manager. It receives all notify data and pre-write
     * hooks, and runs history sync.
     */
    BleDataProcessingUtils bleDataProcessingUtils = null;
    /**
     * True from the start of loadCfg until setSyncHistoryData(false). While it is true,
     * writeDataWithOutTips, writeDataWithTips and writeMostData do not write.
     */
    private boolean isSyncHistoryData = false;
    /**
     * Bound to the Looper of the thread that first calls getInstance. It is used only to delay
     * reconnects.
     */
    private Handler handler = new Handler();
    private boolean isOTAMode = false;
    /**
     * on ota mode
     */
    public void setOTAMode(boolean OTAMode) {
        isOTAMode = OTAMode;
    }

    private NpBleManager(Context context) {
        super(context);
        bleDataProcessingUtils = new BleDataProcessingUtils(this);
    }

    /**
     * setMustUUID(U_write) is applied once, when the instance is first created.
     */
    public static NpBleManager getInstance() {
        synchronized (Void.class) {
            if (instance == null) {
                synchronized (Void.class) {
                    if (instance == null) {
                        instance = new NpBleManager(MainApplication.getMainApplication());
                        instance.setMustUUID(U_write);
                    }
                }
            }
        }
        return instance;
    }


    public boolean isSyncHistoryData() {
        return isSyncHistoryData;
    }

    /**
     * Only the change to false notifies the listener; setting the flag to true calls nothing.
     */
    protected void setSyncHistoryData(boolean syncHistoryData) {
        isSyncHistoryData = syncHistoryData;
        if(!isSyncHistoryData) {
            if(syncCallback!=null) {
                syncCallback.onSyncFinish();
            }
        }
    }

    @Override
    protected void onBeforeWriteData(UUID curUUID, byte[] writeData) {
        // Every outgoing write passes through the processing utils before it is sent.
        bleDataProcessingUtils.onBeforeWriteData(curUUID, writeData);
    }

    @Override
    public void onBleOpen() {
        // Once Bluetooth is turned on, a delayed reconnect to the saved device is scheduled.
        super.onBleOpen();
        reConn();
    }

    @Override
    protected void onConnException() {
        // The sync flag, battery (set to -1) and cached function and firmware info are reset
        // before the OTA and manual-disconnect checks, so they are reset on every drop, and a drop
        // during sync still sends onSyncFinish.
        setSyncHistoryData(false);
        DevBatteryHelper.getBatteryHelper().setBattery(-1);
        DevFunctionInfoHelper.getInstance().setDeviceFunctionAndInfo(null);
        DevFirmwareInfoHelper.getInstance().setDeviceVersionEntity(null);
        if(isOTAMode) {
            NpLog.eAndSave("设备OTA模式下，不处理");
            return ;
        }
        if(isHandDisConn()) {
            NpLog.eAndSave("这是手动断开的，不处理");
        }else {
            NpLog.eAndSave("连接异常，重连");
            reConn();
        }
    }

    /**
     * Nothing is scheduled if no device is saved or its MAC is empty. Otherwise connDevice runs
     * after 3 * 1000 = 3000 ms.
     */
    private void reConn() {
        BleDevice bleDevice = SharedPrefereceDevice.read();
        if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getMac())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( bleDevice != null)
                    {
                        NpLog.eAndSave("延时扫描，连接设备"+bleDevice.getMac());
                        connDevice(bleDevice.getMac());
                    }
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void loadCfg() {
        // Set before any task is queued, so app writes are blocked until the queue and history
        // sync finish.
        setSyncHistoryData(true);
        try {
            // Notifications are set up before the writes are queued, so the device's replies to
            // these tasks reach onDataReceive.
            setNotificationCallback(U_SER, U_notify);
            enableNotifications( U_SER, U_notify);

            //获取电池电量
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.createGetBattery()));

            //1.对时
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.currentTime()));

            //2.读取固件信息
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.createFirmware()));

            //3.开启/关闭睡眠提醒
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.arrBytePackData(SharedPrefereceSleepRemindLock.read())));

            //4.读取设备功能信息
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.devFunction()));

            //5.开启/关闭自动上报步数
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.createAutoReportStep(true)));

            //6.发送当前用户信息、目标运动量信息
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.packUserAndTarget()));

            //7.设置设备显示单位
            DevUnitEntity devUnitEntity = SharedPrefereceUnit.read();
            // Default entities stand in when nothing has been saved yet, and the same applies to
            // the next two settings.
            if(devUnitEntity==null) {
                devUnitEntity = new DevUnitEntity();
            }
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.arrBytePackData(devUnitEntity)));


            //8>> 设置久坐喝水提醒
            SitNotRemindDrinkEntity sitNotRemindDrinkEntity = SharedPrefereceSitNotRemindDrink.read();
            if(sitNotRemindDrinkEntity==null) {
                sitNotRemindDrinkEntity= new SitNotRemindDrinkEntity();
            }
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.arrBytePackData(sitNotRemindDrinkEntity)));

            //9>> 设置睡眠提醒、心率锁
            SleepRemindHrLockEntity sleepRemindHrLockEntity = SharedPrefereceSleepRemindLock.read();
            if(sleepRemindHrLockEntity==null) {
                sleepRemindHrLockEntity=new SleepRemindHrLockEntity();
            }
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.arrBytePackData(sleepRemindHrLockEntity)));

            //10 设备闹钟传输
            List<DevClockEntity> devClockList = SharedPrefereceClock.read();
            // The alarm list is always padded to three entries. If nothing is saved, three
            // defaults are used; one saved alarm gets two defaults appended; three or more are
            // left unchanged.
            if(devClockList== null) {
                devClockList = new ArrayList<>();
                for (int i = 0;i<3;i++) {
                    devClockList.add(new DevClockEntity());
                }
            }else {
                int size  =3-devClockList.size();
                if(size>0) {
                    for (int i = 0;i<size;i++) {
                        devClockList.add(new DevClockEntity());
                    }
                }
            }
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.arrBytePackData(devClockList)));

            //11 设置一次天气数据
            WeatherEntity weatherEntity = SharedPrefereceWeather.read();
            // Weather is sent only when a saved entry exists and its temperature is not empty.
            if(weatherEntity!=null&&!TextUtils.isEmpty(weatherEntity.getTemperature())) {
                addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.packageWeather(weatherEntity)));
            }

            //12 设置断连防丢提醒
            addTask(createWriteTaskWithOutResp( U_SER, U_write, DevDataUtil.arrBytePackDataForDisConnLost(SharedPrefereceDisConn.read())));
        } catch (NpBleUUIDNullException e) {
            // The exception stops the remaining steps; tasks already added stay in the queue.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataReceive(byte[] receivedData, UUID curUUID) {
        NpLog.eAndSave("onDataReceive====>" + BleUtil.byte2HexStr(receivedData));
        // All notify data, with its UUID, goes to the processing utils for parsing.
        bleDataProcessingUtils.handResponseData(curUUID, receivedData);
    }

    @Override
    protected void onDataWriteSuccess(UUID curUUID, byte[] writeData) {
        NpLog.eAndSave("onDataWriteSuccess===>" + BleUtil.byte2HexStr(writeData));
    }

    @Override
    protected void onDataWriteFail(UUID curUUID, byte[] writeData, int errorStatus) {
        NpLog.eAndSave("onDataWriteFail===>" + BleUtil.byte2HexStr(writeData));
    }

    @Override
    protected void onFinishTaskAfterConn() {
        NpLog.eAndSave("=================================");
        NpLog.eAndSave("|=======同步时序任务结束============|" );
        NpLog.eAndSave("=================================");
        // History sync starts only after every task queued in loadCfg has finished.
        bleDataProcessingUtils.syncHistoryData();
    }

    protected void taskSuccess() {
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Moves the connection task queue on to its next task.
        nextTask();
    }

    /**
     * Quietly drops the data when the band is not connected or sync is running.
     */
    public void writeDataWithOutTips(byte[] bytes) {
        try {
            if (isConnected() && !isSyncHistoryData()) {
                writeCharacteristic(U_SER, U_write, bytes);
            }
        } catch (NpBleUUIDNullException e) {
            e.printStackTrace();
        }
    }

    protected void writeData(byte[] bytes) {
        try {
            // Writes regardless of the connection state or the sync flag.
            writeCharacteristic(U_SER, U_write, bytes);
        } catch (NpBleUUIDNullException e) {
            e.printStackTrace();
        }
    }

    public void writeDataWithTips(byte[] bytes) {
        try {
            // The connection is checked before sync, so a disconnected band always shows
            // not_connected.
            if (!isConnected()) {
                ToastHelper.getToastHelper().show(R.string.not_connected);
            } else if (isSyncHistoryData()) {
                ToastHelper.getToastHelper().show(R.string.is_sync);
            } else {
                writeCharacteristic(U_SER, U_write, bytes);
            }
        } catch (NpBleUUIDNullException e) {
            e.printStackTrace();
        }
    }

    public void writeMostData( byte[] multiData) {
        // Used for payloads that may be longer than one packet; otherwise the data is logged and
        // dropped.
        if (isConnected() && !isSyncHistoryData()) {
            try {
                writeCharacteristicWithMostPack(multiData);
            } catch (NpBleUUIDNullException e) {
                e.printStackTrace();
            }
        } else {
            NpLog.eAndSave(">不在连接状态，或者正在同步数据，不响应");
        }
    }

    private void writeCharacteristicWithMostPack(final byte[] multiData) throws NpBleUUIDNullException {
        NpLog.e("数据长度:"+multiData.length);
        // Sends the whole array, from offset 0 to its length, as packets without response; enqueue
        // adds the request to the library's queue.
        writeCharacteristicWithMostPackWithOutResp(U_SER, U_write, multiData, 0, multiData.length, new WriteProgressCallback() {
            @Override
            public void onPacketSent(@NonNull BluetoothDevice device, @Nullable byte[] data, int progress) {
                //发送中
                NpLog.eAndSave("onPacketSent ： " + BleUtil.byte2HexStr(data)+"///"+progress);
                int big = multiData.length / 20;
            }
        }).enqueue();
    }

    /**
     * A single listener that each setSyncCallback call replaces. It may be null, which
     * setSyncHistoryData checks for.
     */
    private SyncCallback syncCallback;
    public void setSyncCallback(SyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    @Override
    public void log(int priority, @NonNull String message) {

    }

}
