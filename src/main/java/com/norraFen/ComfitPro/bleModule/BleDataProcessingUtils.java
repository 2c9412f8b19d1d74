/*
 * Tracks each command written to the band and each reply it sends back, and keeps one timeout per
 * write while driving a day-by-day history sync. onBeforeWriteData arms a retry-or-give-up
 * runnable before each write. handResponseData decodes each reply in handData, then handFlag
 * cancels that timeout and tells NpBleManager the task succeeded once a reply or end-of-data
 * marker arrives. syncHistoryData starts a chain of step, then sleep, then measurement requests,
 * one day at a time. Each end marker or timeout calls syncDataWithFunction for the next request,
 * until sport history is requested or the stored data is uploaded. The pending timeout helper, the
 * retry counter and the sync phase, index and day count are shared by these methods and advanced
 * by them.
 */
package com.norraFen.ComfitPro.bleModule;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.callback.DevBatteryHelper;
import com.norraFen.ComfitPro.bleModule.dataUtils.DevDataResolveUtils;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.entity.DeviceVersionEntity;
import com.norraFen.ComfitPro.bleModule.gpsLocation.GpsLocationHelper;
import com.norraFen.ComfitPro.bleModule.helper.DevFirmwareInfoHelper;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureUtil;
import com.norraFen.ComfitPro.bleModule.sleep.DevSleepUtil;
import com.norraFen.ComfitPro.bleModule.sport.DevSportUtil;
import com.norraFen.ComfitPro.bleModule.step.DevStepUtil;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.observer.ObjObserver;
import com.norraFen.ComfitPro.observer.ObjType;
import com.norraFen.ComfitPro.utils.ToastHelper;
import com.norraFen.ComfitPro.utils.VibratorUtils;

import java.text.ParseException;
import java.util.UUID;

import npLog.nopointer.core.NpLog;

import npble.nopointer.ble.conn.NpTimeOutUtilHelper;
import npble.nopointer.util.BleUtil;

public class BleDataProcessingUtils {
    /**
     * Phases of the history sync, run in this order; syncDataWithFunction moves dataType through
     * them and sets it to -1 once measurements are done.
     */
    private final static int TYPE_STEP = 0x01;
    private final static int TYPE_SLEEP = 0x02;
    private final static int TYPE_MEASURE = 0x03;
    private NpBleManager bleManager = null;
    /**
     * Retries made for the pending command; resetTimeOutFlag and the give-up path set it back to
     * 0, so the next command starts counting from 0.
     */
    private int currentRetryCount = 0;
    private int dataType = TYPE_STEP;
    private DevMeasureUtil devMeasureUtil = DevMeasureUtil.gteInstance();
    private DevSleepUtil devSleepUtil = DevSleepUtil.getInstance();
    private DevStepUtil devStepUtil = DevStepUtil.getInstance();
    /**
     * Created with the constructing thread's looper; only timeout runnables are posted to it, so
     * removing all its callbacks cancels the pending timeout.
     */
    private Handler handler = new Handler();
    /**
     * Hex text of the last step-history packet handled, so an identical packet arriving again can
     * be dropped.
     */
    private String lastStepHistoryHexString = null;
    /**
     * Days to request in the current phase; with syncIndex counting 0, 1, 2, a count of 3 requests
     * day offsets 0, -1 and -2.
     */
    private int needQueryDayCount = 0;
    private NpTimeOutUtilHelper npTimeOutUtilHelper = null;
    /**
     * Allowed retries, keyed by the command's hex text.
     */
    private SimpleArrayMap<String, Integer> retryMap = null;
    /**
     * Index of the day being requested in the current phase; -1 means no request yet, because
     * syncDataWithFunction increments it before use.
     */
    private int syncIndex = -1;

    public BleDataProcessingUtils(NpBleManager bleManager) {
        this.bleManager = bleManager;
        retryMap = new SimpleArrayMap<>();
    }

    /**
     * Arms a timeout for every write except command 0x47. Any earlier timeout is dropped, the
     * command's hex text is stored with an allowed retry count of 1, and after 5000 ms the
     * runnable either rewrites the command or gives up.
     */
    public void onBeforeWriteData(UUID uuid, final byte[] bytes) {
        int cmdId = BleUtil.byte2IntLR(bytes[0]);
        if (cmdId != 0x47) {
            handler.removeCallbacksAndMessages(null);

            npTimeOutUtilHelper = new NpTimeOutUtilHelper(BleUtil.byte2HexStr(bytes), 5000);
            NpLog.eAndSave("onBeforeWriteData===>" + BleUtil.byte2HexStr(bytes));

            npTimeOutUtilHelper.setRetryCount(1);//设置重试次数
            retryMap.put(npTimeOutUtilHelper.getStrData(), npTimeOutUtilHelper.getRetryCount());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NpLog.eAndSave("超时指令开始执行");
                    if (npTimeOutUtilHelper == null) {
                        NpLog.eAndSave("数据响应完成，去除超时指令");
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }

                    // With a stored count of 1, the first firing raises currentRetryCount to 1,
                    // which is not above 1, so the command is written again; a firing that finds
                    // the counter at 2 falls through to the give-up handling below.
                    currentRetryCount++;//重试次数 + 1
                    if (retryMap.containsKey((npTimeOutUtilHelper.getStrData()))) {
                        if (retryMap.get(npTimeOutUtilHelper.getStrData()) < currentRetryCount) {
                            NpLog.eAndSave("已经超过尝试次数了！,超时");
                        } else {
                            //否则继续执行超时指令
                            NpLog.eAndSave("当前尝试次数" + currentRetryCount);
                            bleManager.writeData(BleUtil.hexStr2Byte(npTimeOutUtilHelper.getStrData()));
                            return;
                        }
                    } else {
                        //否则继续执行超时指令
                        NpLog.eAndSave("当前尝试次数" + currentRetryCount);
                        bleManager.writeData(BleUtil.hexStr2Byte(npTimeOutUtilHelper.getStrData()));
                        return;
                    }
                    // When giving up during the post-connection tasks, the queue is told the task
                    // succeeded, so the remaining tasks still run.
                    boolean isConnTask = !bleManager.isHasAfterConnectedTaskEnd();
                    if (isConnTask) {
                        bleManager.taskSuccess();
                    }
                    currentRetryCount = 0;
                    int cmdId = BleUtil.byte2IntLR(BleUtil.hexStr2Byte(npTimeOutUtilHelper.getStrData())[0]);

                    // A timed-out function table request leaves an empty DeviceFunctionAndInfo in
                    // place, so later reads of the table find an object.
                    if (npTimeOutUtilHelper.getStrData().equalsIgnoreCase("0300")) {//设备功能表
                        DevFunctionInfoHelper.getInstance().setDeviceFunctionAndInfo(new DeviceFunctionAndInfo());

                    } else {
                        if (cmdId == 0x13 || cmdId == 0x15 || cmdId == 0x16 || cmdId == 0x18) {//这些指令超时不做额外处理

                        } else if (cmdId == 0x05) {//发送天气数据
                            NpLog.eAndSave("今天的天气数据写成功了");
                            DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
                            if (deviceFunctionAndInfo != null && !deviceFunctionAndInfo.isSupportWeather7Days()) {
                                GpsLocationHelper.getInstance().clearWeatherBuffer();
                            }

                        }
                        // A timeout here ends the sync the same way the normal end does: the sync
                        // flag is cleared and syncSleepData, syncHrData, syncOxData and
                        // syncBloodData run.
                        if (cmdId == 0x18) {//最后的同步命令
                            bleManager.setSyncHistoryData(false);
                            NpLog.eAndSave("=================================");
                            NpLog.eAndSave("|=======数据同步完成了============|");
                            NpLog.eAndSave("=================================");
                            SyncDataUtil.getInstance().syncSleepData();
                            SyncDataUtil.getInstance().syncHrData();
                            SyncDataUtil.getInstance().syncOxData();
                            SyncDataUtil.getInstance().syncBloodData();
                        } else {
                            // Any other history command that times out during a sync moves on to
                            // the next request, so one lost reply does not stall the chain. A
                            // connection task's timeout has moved the task queue on already.
                            if (bleManager.isSyncHistoryData() && !isConnTask) {//同步数据未完毕
                                syncDataWithFunction();
                            }
                        }
                    }
                }
            }, npTimeOutUtilHelper.getMilliSecond());
        }
    }

    /**
     * Each reply is decoded by handData first, then handFlag updates the timeout and sync state.
     * An Exception from decoding is printed and swallowed, so handFlag still runs and the sync can
     * advance.
     */
    public void handResponseData(UUID uuid, byte[] value) {
        // The first byte is the command id, so value must hold at least one byte.
        int cmdId = BleUtil.byte2IntLR(value[0]);
        try {
            handData(cmdId, value);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            handFlag(cmdId, value);
        }
        handFlag(cmdId, value);
    }

    //同步历史数据要判断功能列表来决定是否同步
    public void syncHistoryData() {
        // Expects the function table to be set already. The first supported kind among step,
        // sleep, and any of hr, ox or blood picks the starting phase and its day count; if none is
        // supported, dataType and needQueryDayCount keep their previous values.
        DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        if (deviceFunctionAndInfo.isSupportStep()) {
            needQueryDayCount = devStepUtil.needQueryDayDataCount();
            dataType = TYPE_STEP;
        } else if (deviceFunctionAndInfo.isSupportSleep()) {
            needQueryDayCount = devSleepUtil.needQueryDayDataCount();
            dataType = TYPE_SLEEP;
        } else {
            if (deviceFunctionAndInfo.isSupportHr() || deviceFunctionAndInfo.isSupportOx() || deviceFunctionAndInfo.isSupportBlood()) {
                dataType = TYPE_MEASURE;
                needQueryDayCount = devMeasureUtil.needQueryDayDataCount(deviceFunctionAndInfo);
            }
        }
        // Reset so that the first syncDataWithFunction call uses index 0, which is today.
        syncIndex = -1;
        syncDataWithFunction();
    }

    /**
     * Sends the next history request, or moves to the next phase once the current phase has used
     * up its days. Each call sends at most one request. The next call comes from handFlag when
     * that day's end marker arrives, or from the timeout runnable.
     */
    private void syncDataWithFunction() {
        DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        syncIndex = syncIndex + 1;
        NpLog.eAndSave("debug===请求历史数据");
        if (deviceFunctionAndInfo.isSupportStep() && dataType == TYPE_STEP) {//支持计步，请求计步数据
            NpLog.eAndSave("步数=====" + syncIndex + "/" + needQueryDayCount);
            if (syncIndex < needQueryDayCount) {
                NpLog.eAndSave("debug===继续请求步数数据===>" + syncIndex);
                // Day offsets are negative: index 0 asks for today, index 1 for the day before,
                // and so on.
                bleManager.writeData(DevDataUtil.createHistoryStepData(-syncIndex));
            } else {
                //请求完成了，开始计算睡眠的数据
                NpLog.eAndSave("debug===步数请求完成了，开始计算睡眠的数据===>" + syncIndex);
                // Switch from step to sleep, or to measure when sleep is unsupported. Recursion
                // continues only while the manager's sync flag is still set.
                dataType = deviceFunctionAndInfo.isSupportSleep() ? TYPE_SLEEP : TYPE_MEASURE;
                syncIndex = -1;
                needQueryDayCount = deviceFunctionAndInfo.isSupportSleep() ? devSleepUtil.needQueryDayDataCount() : devMeasureUtil.needQueryDayDataCount(deviceFunctionAndInfo);
                if (bleManager.isSyncHistoryData()) {//同步数据未完毕
                    syncDataWithFunction();
                }
            }

        } else if (deviceFunctionAndInfo.isSupportSleep() && dataType == TYPE_SLEEP) {//支持睡眠
            NpLog.eAndSave("睡眠=====" + syncIndex + "/" + needQueryDayCount);
            if (syncIndex < needQueryDayCount) {//继续请求睡眠数据
                NpLog.eAndSave("debug===继续请求睡眠数据===>" + syncIndex);
                bleManager.writeData(DevDataUtil.createHistorySleepData(-syncIndex));
            } else {
                //请求完成了，开始计算测量的数据
                NpLog.eAndSave("debug===睡眠请求完成了，开始计算测量的数据" + syncIndex);
                dataType = TYPE_MEASURE;
                syncIndex = -1;
                needQueryDayCount = devMeasureUtil.needQueryDayDataCount(deviceFunctionAndInfo);
                if (bleManager.isSyncHistoryData()) {//同步数据未完毕
                    syncDataWithFunction();
                }
            }
        } else {
            // This branch is also reached with dataType TYPE_MEASURE when the device supports none
            // of the three measurements; the code then falls straight through to the sport request
            // or the finish step.
            if ((deviceFunctionAndInfo.isSupportHr() || deviceFunctionAndInfo.isSupportOx() || deviceFunctionAndInfo.isSupportBlood())
                    && dataType == TYPE_MEASURE) {
                NpLog.eAndSave("测量======" + syncIndex + "/" + needQueryDayCount);
                if (syncIndex < needQueryDayCount) {
                    NpLog.eAndSave("debug===继续请求测量数据===>");
                    bleManager.writeData(DevDataUtil.createHistoryHealthData(-syncIndex));
                    return;
                }
                // -1 matches no phase, so the recursive call skips every branch above and goes to
                // the sport request or the finish step.
                dataType = -1;
                syncIndex = -1;
                if (bleManager.isSyncHistoryData()) {
                    syncDataWithFunction();
                    return;//继续请求呗，否则数据三者请求完成
                }
            }
            // With sport support, the sync ends when the 0x88 end packet arrives; without it, the
            // sync ends here, uploading stored data and starting location.
            if (deviceFunctionAndInfo != null && deviceFunctionAndInfo.isSupportSport()) {
                NpLog.e("支持手表记录运动数据，请求运动历史数据");
                bleManager.writeData(DevDataUtil.createHistorySportData());
            } else {
                bleManager.setSyncHistoryData(false);
                NpLog.eAndSave("=================================");
                NpLog.eAndSave("|=======数据同步完成了============|");
                NpLog.eAndSave("=================================");
                SyncDataUtil.getInstance().syncSleepData();
                SyncDataUtil.getInstance().syncHrData();
                SyncDataUtil.getInstance().syncOxData();
                SyncDataUtil.getInstance().syncBloodData();
                GpsLocationHelper.getInstance().startLocation(true);
            }
        }
    }

    /**
     * Decodes one reply by command id and hands it to the matching helper; unknown ids are
     * ignored. Timeout and sync bookkeeping is left to handFlag.
     */
    private void handData(int cmdId, byte[] value) {
        switch (cmdId) {
            case 0x83://设备功能列表
                DeviceFunctionAndInfo deviceFunctionAndInfo = DevDataResolveUtils.getDevFunctionList(value);
                NpLog.eAndSave("解析到了设备功能列表:" + deviceFunctionAndInfo.toString());
                DevFunctionInfoHelper.getInstance().setDeviceFunctionAndInfo(deviceFunctionAndInfo);
                break;

            case 0x85:
                // A weather reply clears the cached weather only when the device does not support
                // seven-day weather.
                DeviceFunctionAndInfo functionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
                if (functionAndInfo != null) {
                    if (!functionAndInfo.isSupportWeather7Days()) {//如果是一天的天气，需要删除缓存数据
                        GpsLocationHelper.getInstance().clearWeatherBuffer();
                    }
                }
                break;

            case 0x88://同步运动数据
                // A byte 1 of 255 marks the end of the sport history; any other packet carries
                // records.
                if (BleUtil.byte2IntLR(value[1]) != 255) {
                    DevSportUtil.getInstance().receiveHistoryData(value);
                    break;
                }
                NpLog.eAndSave("手表的历史数据同步完成");
                GpsLocationHelper.getInstance().startLocation(true);
                bleManager.setSyncHistoryData(false);
                // As at the other ends of a sync, the stored sleep and measurements are uploaded.
                SyncDataUtil.getInstance().syncSleepData();
                SyncDataUtil.getInstance().syncHrData();
                SyncDataUtil.getInstance().syncOxData();
                SyncDataUtil.getInstance().syncBloodData();
                ObjObserver.getInstance().notifyObj(ObjType.REFRESH_TRAIN);
                break;

            case 0x93://同步计步
                String hexString = BleUtil.byte2HexStr(value);
                // Compared only against the previous step packet, so an identical packet sent
                // twice in a row is processed once.
                if (hexString.equalsIgnoreCase(lastStepHistoryHexString)) {//重复的数据包不再处理
                    NpLog.eAndSave("遇到多包指令了" + hexString);
                    break;
                }
                NpLog.eAndSave("正常数据处理逻辑");
                lastStepHistoryHexString = BleUtil.byte2HexStr(value);
                try {
                    devStepUtil.receiveData(value);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case 0x94:
                // The battery level is the unsigned value of byte 1.
                int batteryLevel = BleUtil.byte2IntLR(value[1]);//电量
                NpLog.eAndSave("设备电量 >>> " + batteryLevel);
                DevBatteryHelper.getBatteryHelper().setBattery(batteryLevel);
                break;

            case 0xB2:
            case 0xB3:
                try {
                    devStepUtil.getTotalStepEntity(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 0xE1://在线测量数据
                devMeasureUtil.getRealMeasureEntity(value);
                break;
            case 0xE0://测量状态返回
                devMeasureUtil.getMeasureState(value);
                break;
            case 0x95://同步睡眠
                try {
                    // Sleep packets are tagged with the day now being requested, -syncIndex, so
                    // syncIndex must not advance until that day's end marker is seen.
                    devSleepUtil.receiveData(value, -syncIndex);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case 0x96://同步测量数据
                try {
                    devMeasureUtil.receiveHistoryData(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 0x9F://固件版本
                try {
                    DeviceVersionEntity deviceInfo = DevDataResolveUtils.getDeviceInfo(value);
                    NpLog.eAndSave("固件版本:" + deviceInfo.toString());
                    DevFirmwareInfoHelper.getInstance().setDeviceVersionEntity(deviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 0xA2://拍照
                NpLog.eAndSave("拍照指令>>>");
                // Broadcasts an app-wide intent that asks the camera screen to take a photo.
                sendAction("com.simpleCamera.takePhoto");
                break;

            case 0x53://查找手机
                int cmdType = BleUtil.byte2IntLR(value[1]);//操作命令
                // A byte 1 equal to 1 starts the find-phone alert; any other value stops it.
                handFindMusic(cmdType == 1 ? true : false);
                break;
            default:
                break;
        }
    }

    /**
     * Decides, reply by reply, whether the pending command has been answered. A match cancels the
     * timeout and marks the task done, and history end markers also request the next day while a
     * sync is running.
     */
    private void handFlag(int cmdId, byte[] data) {
        int cmdType;
        switch (cmdId) {
            // These replies answer their command whatever they contain, so they always clear the
            // timeout.
            case 0x81:
            case 0x82:
            case 0x83:
            case 0x85:
            case 0x91:
            case 0x9F://固件信息
            case 0xB1:
            case 0xD1:
            case 0xD2:
            case 0xF0:
                resetTimeOutFlag();
                break;

            case 0x94://请求电量
                // A battery reply clears the timeout only when the pending command is exactly 14;
                // a battery report that arrives while another command waits leaves that timeout in
                // place.
                if (npTimeOutUtilHelper != null) {
                    if (npTimeOutUtilHelper.getStrData().equalsIgnoreCase("14")) {
                        resetTimeOutFlag();
                    }
                }
                break;

            case 0x93://步数历史数据同步
                // In step history, a byte 4 of 255 marks the end of one day's data; record packets
                // leave the timeout running.
                cmdType = BleUtil.byte2IntLR(data[4]);
                if (cmdType == 255) {
                    resetTimeOutFlag();
                    if (bleManager.isSyncHistoryData()) {
                        syncDataWithFunction();
                    }
                }
                break;

            case 0x96://测量的历史数据
            case 0x95://睡眠
                // Sleep and measurement history end with bytes 1 and 2 both 0xFF, read here as
                // 65535.
                cmdType = BleUtil.byte2IntLR(data[1], data[2]);
                if (cmdType == 65535) {
                    resetTimeOutFlag();
                    if (bleManager.isSyncHistoryData()) {
                        syncDataWithFunction();
                    }
                }
                break;

            case 0x88://同步运动数据
                // This runs after handData has handled the same end packet, which has already
                // uploaded the stored data.
                if (BleUtil.byte2IntLR(data[1]) == 255) {
                    bleManager.setSyncHistoryData(false);
                    resetTimeOutFlag();
                    NpLog.e("手表的历史数据同步完成");
                    GpsLocationHelper.getInstance().startLocation(true);
                    ObjObserver.getInstance().notifyObj(ObjType.REFRESH_TRAIN);
                }
                break;

            case 0xE0://测量状态
                if (npTimeOutUtilHelper != null) {
                    // The timeout is cleared only when the pending command's hex text contains 60
                    // anywhere.
                    if (npTimeOutUtilHelper.getStrData().contains("60")) {
                        resetTimeOutFlag();
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * Cancels the pending timeout, clears the retry counter and tells NpBleManager the current
     * task succeeded, so it can move on.
     */
    private void resetTimeOutFlag() {
        handler.removeCallbacksAndMessages(null);
        currentRetryCount = 0;
        bleManager.taskSuccess();
    }

    private void sendAction(String action) {
        Intent intent = new Intent(action);
        MainApplication.getMainApplication().sendBroadcast(intent);
    }

    private void handFindMusic(boolean isOpen) {
        if (!isOpen) {// the band stops finding the phone
            VibratorUtils.getInstance(MainApplication.getMainApplication()).cancel();
            SoundPlayUtil.getLostPlayUtil().stop();
            return;
        }
        // Vibrates with this pattern, shows a toast and plays the SoundPlayUtil.getLostPlayUtil()
        // sound; the band's stop command cancels both the vibration and the sound.
        VibratorUtils.getInstance(MainApplication.getMainApplication()).vibrator(new long[]{3000, 800, 2000, 500, 2000, 300}, -1);
        //进行查找手机的操作
        ToastHelper.getToastHelper().show(R.string.device_is_fond_phone);
        SoundPlayUtil.getLostPlayUtil().play();
    }
}
