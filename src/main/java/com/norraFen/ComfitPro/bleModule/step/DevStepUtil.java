/*
 * Collects step data from the device. Half-hour slot packets are buffered per date in
 * timeStepDataMap until a packet with end flag 0xFF arrives; then every buffered date is sorted,
 * totalled, saved through StepServiceImpl and uploaded with NetManager. Separate total packets go
 * to getTotalStepEntity, which updates totalGlobalStep, notifies registered DevStepCallback
 * listeners and patches today's stored step count. receiveData uses totalGlobalStep for today's
 * row, so today gets a fresh count only if a total packet came before the end packet.
 * getMinuteStepData splits a saved day hex string back into slot beans, and needQueryDayDataCount
 * picks how many days to request. The single shared instance has mutable fields and no locking.
 */
package com.norraFen.ComfitPro.bleModule.step;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.bleModule.util.DateTimeUtils;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepServiceImpl;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataType;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.userModule.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import npble.nopointer.util.BleUtil;

import ixnebex.runchinaup.util.log.LogUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * 所有蓝牙返回的步数数据处理,这个类处理
 * 30分钟步数分段数据,和每天的总步数
 */

public class DevStepUtil {
    private static final DevStepUtil instance = new DevStepUtil();

    public static DevStepUtil getInstance() {
        return instance;
    }

    /**
     * Latest day total from getTotalStepEntity. It stays 0 until a total packet arrives, and
     * returns to 0 after clearTotalGlobalStep.
     */
    private int totalGlobalStep = 0;


    private StepServiceImpl stepService;

    /**
     * One shared SimpleDateFormat serves every format and parse here; that class is not thread
     * safe, so these calls must stay on one thread.
     */
    private SimpleDateFormat yyyyMMddSmp = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * One slot record: slot index, 4 bytes of steps, 2 of calories, 4 of meters and 2 of sport
     * time. This is a 17-byte packet minus its 4-byte date header.
     */
    private static final int SmallPckDateLen = 13;         //数据分帧时,小包的长度,即时间包后面的数据

    /**
     * Slots received since the last end packet, keyed by "yyyy-MM-dd"; emptied after each end
     * packet or by clearBufferData.
     */
    private HashMap<String, List<DevMinuteStepBean>> timeStepDataMap;


    /**
     * A HashSet, so a callback registered twice is kept once, and notification order is not fixed.
     */
    private HashSet<DevStepCallback> devStepCallbackHashSet;

    public void clearTotalGlobalStep() {
        totalGlobalStep = 0;
    }

    public void registerDevTotalStepEntityCallback(DevStepCallback devStepCallback) {
        if (!devStepCallbackHashSet.contains(devStepCallback)) {
            devStepCallbackHashSet.add(devStepCallback);
        }
    }

    public void unRegisterDevTotalStepEntityCallback(DevStepCallback devStepCallback) {
        if (devStepCallbackHashSet.contains(devStepCallback)) {
            devStepCallbackHashSet.remove(devStepCallback);
        }
    }

    /**
     * Runs while the static instance is created, so the step service is fetched when the class is
     * initialised.
     */
    private DevStepUtil() {
        stepService = StepServiceImpl.getInstance();
        timeStepDataMap = new HashMap<>();
        devStepCallbackHashSet = new HashSet<>();
    }

    /**
     * 当重新开始获取30分钟最新数据时
     */
    public void clearBufferData() {
        if (timeStepDataMap != null) {
            timeStepDataMap.clear();
        }

    }


    /**
     * 接收30分钟步数数据,循环接收,收到结束标志后按日期汇总入库并上传
     *
     * @param valueByteArray 接收蓝牙完整数据
     */
    public void receiveData(byte[] valueByteArray) throws ParseException {
        if (valueByteArray == null) {
            return;
        }

        //只处理长度为17的数据包
        if (valueByteArray.length != 17) {
            return;
        }
        byte[] timeByteArray = valueByteArray;

        // Bytes 1 to 3 are the year offset from 2000, the month and the day. Byte 4 is both the
        // slot index and the end marker, which is 0xFF on the final packet.
        int year = BleUtil.byte2IntLR(timeByteArray[1]) + 2000;
        int month = BleUtil.byte2IntLR(timeByteArray[2]);
        int day = BleUtil.byte2IntLR(timeByteArray[3]);

        int endFlag = BleUtil.byte2IntLR(timeByteArray[4]);

        String dateStr = String.format("%d-%02d-%02d", year, month, day);

        List<DevMinuteStepBean> globalDevMinuteStepList = null;
        if (timeStepDataMap.containsKey(dateStr)) {
            globalDevMinuteStepList = timeStepDataMap.get(dateStr);
        } else {
            globalDevMinuteStepList = new ArrayList<>();
        }

        // The end packet is parsed and stored too, as slot 255, so its 13 data bytes join that
        // day's hex string.
        DevMinuteStepBean devMinuteStepEntity = getHourStepData(valueByteArray);
        // This sets only the stored dateTimeStr field. getDataIndex compares getDateTimeStr(),
        // which is built from dateStr and hour; the list already belongs to one date, so the match
        // comes down to the slot.
        devMinuteStepEntity.setDateTimeStr(dateStr);

        // A repeated slot for the same date replaces the earlier bean, so a resent packet is
        // counted once.
        int dataIndex = getDataIndex(globalDevMinuteStepList, devMinuteStepEntity);
        if (dataIndex == -1) {
            globalDevMinuteStepList.add(devMinuteStepEntity);
        } else {
            globalDevMinuteStepList.set(dataIndex, devMinuteStepEntity);
        }
        // Put back every time so that a newly created list is registered under its date.
        timeStepDataMap.put(dateStr, globalDevMinuteStepList);

        // Only the end packet triggers storing, and then every buffered date is processed, not
        // just the end packet's date.
        if (endFlag == 0xFF) {
            //这个时候,可以打包数据入库了
            LogUtil.e("结束数据，可以拼装数据了");
            for (Map.Entry<String, List<DevMinuteStepBean>> minuteStepBeanEntry : timeStepDataMap.entrySet()) {
                LogUtil.e("循环处理步数数据====>");
                String dateString = minuteStepBeanEntry.getKey();
                List<DevMinuteStepBean> devMinuteStepBeanList = minuteStepBeanEntry.getValue();

                // Sorting by slot puts the hex pieces in time order; the end packet's slot 255
                // always sorts last.
                Collections.sort(devMinuteStepBeanList, new Comparator<DevMinuteStepBean>() {
                    @Override
                    public int compare(DevMinuteStepBean devMinuteStepBean, DevMinuteStepBean t1) {
                        return devMinuteStepBean.getHour() - t1.getHour();
                    }
                });
                LogUtil.e("debug===步数30分钟的分段数据:" + new Gson().toJson(devMinuteStepBeanList));

                //结束包中的步数、卡路里、距离总数,只属于结束包的日期;其他日期按分段数据累加
                boolean isEndDate = dateString.equals(dateStr);
                int day_step_total = isEndDate ? BleUtil.byte2IntLR(valueByteArray[5], valueByteArray[6], valueByteArray[7], valueByteArray[8]) : 0;
                int day_calorie_total = isEndDate ? BleUtil.byte2IntLR(valueByteArray[9], valueByteArray[10]) : 0;
                int day_meter_total = isEndDate ? BleUtil.byte2IntLR(valueByteArray[11], valueByteArray[12], valueByteArray[13], valueByteArray[14]) : 0;

                StringBuilder builder = new StringBuilder();
                int total_minute = 0;


                if (devMinuteStepBeanList != null && devMinuteStepBeanList.size() > 0) {
                    //前4个字节是日期头，后面每包截取剩余部分，就可以完成整包拼装了
                    builder.append(devMinuteStepBeanList.get(0).getBleHexStr().substring(0, 8));

                    for (DevMinuteStepBean touTie : devMinuteStepBeanList) {
                        // Only slots 0 to 47 add to the sport time and, for other dates, to the
                        // day totals. This keeps the end packet, at slot 255, out of the total.
                        if (touTie.getHour() >= 0 && touTie.getHour() < 48) {
                            total_minute += touTie.getSportTime();
                            // For any date other than the end packet's, totals are sums of its
                            // slots, e.g. slots of 120 and 80 steps give 200.
                            if (!isEndDate) {
                                day_step_total += touTie.getStepCount();
                                day_calorie_total += touTie.getCalorie();
                                day_meter_total += touTie.getDistanceM();
                            }
                        }
                        // The code assumes two hex characters per byte, so each 17-byte packet
                        // gives 34 characters: 8 for the header and 26 per slot. For example,
                        // three slots give 8 + 3 × 26 = 86 characters, the layout
                        // getMinuteStepData checks.
                        builder.append(touTie.getBleHexStr().substring(8));
                    }
                }

                //计算今天的日期
                String todayStr = yyyyMMddSmp.format(new Date());

                final StepDataTable stepDataTable = new StepDataTable();
                stepDataTable.setDistance(day_meter_total);
                stepDataTable.setCalorie(day_calorie_total);
                stepDataTable.setSportTime(total_minute);
                //设置年月日字符串
                stepDataTable.setDateStr(minuteStepBeanEntry.getKey());
                stepDataTable.setUid(UserUtil.getUid());
                // Saved unsynced first, so the row stays marked unsynced if the upload below never
                // succeeds.
                stepDataTable.setSync(false);
                //设置时间戳
                stepDataTable.setDate(yyyyMMddSmp.parse(dateString).getTime() / 1000);
                stepDataTable.setBleHexStr(builder.toString());

                //今天的数据使用实时总步数,历史数据使用返回的总步数
                if (stepDataTable.getDateStr().equals(todayStr)) {
                    stepDataTable.setStep(totalGlobalStep);
                } else {
                    stepDataTable.setStep(day_step_total);
                }
                LogUtil.e("debug===>步数的统计数据" + stepDataTable.toString());
                LogUtil.e("debug===>" + minuteStepBeanEntry.getKey());
                LogUtil.e("debug===>" + new Gson().toJson(minuteStepBeanEntry.getValue()));

                //保存数据到数据库
                if (stepDataTable.getDateStr().equals(todayStr)) {
                    LogUtil.e("是今天的步数数据，回调到设备页面，通知刷新界面===>" + new Gson().toJson(devMinuteStepBeanList));
                    LogUtil.e("通知更新今天的步数历史");
                    stepService.saveData(stepDataTable);
                    SyncDataUtil.getInstance().notifyDataSyncFinish(SyncDataType.STEP);

                    //上传
                    NetManager.getNetManager().devAddWalk(stepDataTable, new YCResponseListener<YCRespData<StepDataTable>>() {
                        @Override
                        public void onSuccess(YCRespData<StepDataTable> yappRespData) {
                            // On success the same StepDataTable object is flagged synced and saved
                            // a second time.
                            stepDataTable.setSync(true);
                            stepService.saveData(stepDataTable);
                        }
                    });
                } else {
                    if (stepDataTable.getStep() > 0) {
                        LogUtil.e("准备上传的非今天步数数据是:" + new Gson().toJson(stepDataTable));
                        stepService.saveData(stepDataTable);
                        //上传
                        NetManager.getNetManager().devAddWalk(stepDataTable, new YCResponseListener<YCRespData<StepDataTable>>() {
                            @Override
                            public void onSuccess(YCRespData<StepDataTable> yappRespData) {
                                stepDataTable.setSync(true);
                                stepService.saveData(stepDataTable);
                            }
                        });
                    }
                }
            }
            // Clearing here means the next batch starts empty even if the caller never calls
            // clearBufferData.
            timeStepDataMap.clear();
        }
    }

    /**
     * 获取今天的统计数据,走实时走步数据的方式
     *
     * @param valueByteArray
     * @return
     */
    public DevDayStepBean getTotalStepEntity(byte[] valueByteArray) {
        DevDayStepBean todayStepEntity = new DevDayStepBean();
        // queryId 1 is the only layout parsed. Any other value returns the empty bean at once, so
        // neither the callbacks nor today's stored row see it.
        int queryId = BleUtil.byte2IntLR(valueByteArray[1]);
        if (queryId == 1) {
            // The packet carries no date, so date and dateStr come from the phone clock.
            long currentTimeMillis = System.currentTimeMillis();
            todayStepEntity.setDate(currentTimeMillis / 1000);
            todayStepEntity.setDateStr(yyyyMMddSmp.format(currentTimeMillis));

            // Layout: byte 1 is the query id, bytes 2 to 5 steps, 6 to 7 calories, 8 to 11 meters
            // and 12 to 15 sport time, so the array must have at least 16 bytes.
            todayStepEntity.setStep(BleUtil.byte2IntLR(valueByteArray[2], valueByteArray[3], valueByteArray[4], valueByteArray[5])); //步数总数
            todayStepEntity.setCalorie(BleUtil.byte2IntLR(valueByteArray[6], valueByteArray[7]));  //卡路里总数
            todayStepEntity.setDistance(BleUtil.byte2IntLR(valueByteArray[8], valueByteArray[9], valueByteArray[10], valueByteArray[11])); //距离总数
            todayStepEntity.setSportTime(BleUtil.byte2IntLR(valueByteArray[12], valueByteArray[13], valueByteArray[14], valueByteArray[15])); //计步时长

            // Kept so that the next end packet in receiveData stores this as today's step count.
            totalGlobalStep = todayStepEntity.getStep();
        } else {
            return todayStepEntity;
        }
        // Callbacks run synchronously on the caller's thread, before the stored row is updated.
        for (DevStepCallback dayStepCallback : devStepCallbackHashSet) {
            dayStepCallback.onTotalStep(todayStepEntity);
        }

        //再修改对应这一天的数据
        StepDataTable stepDataTable = stepService.findTodayStepData(UserUtil.getUid());
        if (stepDataTable != null) {
            stepDataTable.setStep(todayStepEntity.getStep());
            stepService.saveData(stepDataTable);
        }
        return todayStepEntity;
    }

    /**
     * 每条数据，开头的数据分别是
     * 年 - 当前的幾年,比如2016年=0x10 (2000+0x10)=2016
     * 月 - 月
     * 日 - 日
     * [1][2][3] 对应的时间
     *
     * @param data
     * @return
     */
    public static String getDate(byte[] data) {
        //return year + "-" + month + "-" + day
        return BleUtil.byte2IntLR(data[1]) + 2000 + "-" + String.format("%02d", BleUtil.byte2IntLR(data[2])) + "-" + String.format("%02d", BleUtil.byte2IntLR(data[3]));
    }

    /**
     * 根据最后一次记录的日期计算需要同步的天数,范围为2到5天
     *
     * @return
     */
    public int needQueryDayDataCount() {
        // The user's latest stored row marks where syncing resumes; with no row, the maximum of 5
        // days is requested.
        StepDataTable lastStepTable = stepService.findLastNearToday(UserUtil.getUid());
        if (lastStepTable == null) {
            return 5;
        }
        Date lastDate = new Date(lastStepTable.getDate() * 1000);
        LogUtil.e("debg===最后一次步数的记录日期是:" + yyyyMMddSmp.format(lastDate));

        // The gap is clamped: 0 or 1 day gives 2, 9 days gives 5, and any negative result also
        // gives 2.
        int dayCount = DateTimeUtils.daysBetween(new Date(), lastDate);
        LogUtil.e("debug==两个日期相差多少天===>" + dayCount);
        if (dayCount > 5) {
            dayCount = 5;
        }
        if (dayCount < 2) {
            dayCount = 2;
        }

        LogUtil.e("debug==实际需要请求天数===>" + dayCount);
        return dayCount;
    }


    /**
     * 分段数据中,查看相同日期的步数数据下标
     *
     * @param devMinuteStepEntityList
     * @param devMinuteStepEntity
     * @return
     */
    private int getDataIndex(List<DevMinuteStepBean> devMinuteStepEntityList, DevMinuteStepBean devMinuteStepEntity) {
        // Returns the first position whose date-time text and slot both match, or -1 for a null or
        // empty list.
        int index = -1;
        if (devMinuteStepEntityList == null || devMinuteStepEntityList.size() < 1) {
            return index;
        } else {
            int len = devMinuteStepEntityList.size();
            for (int i = 0; i < len; i++) {
                if (devMinuteStepEntityList.get(i).getDateTimeStr().equalsIgnoreCase(devMinuteStepEntity.getDateTimeStr())) {
                    if (devMinuteStepEntityList.get(i).getHour() == devMinuteStepEntity.getHour()) {
                        index = i;
                        break;
                    }
                }
            }
            return index;
        }
    }


    /**
     * 获取步数的30分钟数据,通过实时步数push回来的
     *
     * @param data
     * @return
     */
    private static DevMinuteStepBean getHourStepData(byte[] data) {
        DevMinuteStepBean minuteStepBean = new DevMinuteStepBean();
        // Offsets follow the 17-byte live packet: byte 4 is the slot, then comes the same 13-byte
        // record layout that getMinuteStepData reads after the header.
        minuteStepBean.setHour(BleUtil.byte2IntLR(data[4]));
        minuteStepBean.setStepCount(BleUtil.byte2IntLR(data[5], data[6], data[7], data[8]));
        minuteStepBean.setCalorie(BleUtil.byte2IntLR(data[9], data[10]));
        minuteStepBean.setDistanceM(BleUtil.byte2IntLR(data[11], data[12], data[13], data[14]));
        minuteStepBean.setSportTime(BleUtil.byte2IntLR(data[15], data[16]));
        minuteStepBean.setDateTimeStr(minuteStepBean.getDateTimeStr());
        // The whole packet, header included, is kept as hex so receiveData can take the header
        // from the first slot and the tail from every slot.
        minuteStepBean.setBleHexStr(BleUtil.byte2HexStr(data));
        return minuteStepBean;
    }

    /**
     * 从ble段原始数据中,截取相关30分钟计步的数据
     * 前4个字节是日期头，后面每13个字节是一条半小时数据
     *
     * @param bleData ble原始数据
     * @return
     */
    public static List<DevMinuteStepBean> getMinuteStepData(String bleData) {

        List<DevMinuteStepBean> todayMoreStepList = new ArrayList<>();

        LogUtil.e("debug==解析的ble数据是:::===>" + bleData);
        // Rejects an empty string, or one whose length after the 8-character header is not a
        // multiple of 26, i.e. not whole 13-byte slots. A lone 8-character header passes and
        // yields an empty list.
        if (TextUtils.isEmpty(bleData) || (bleData.length() - 8) % (SmallPckDateLen * 2) != 0) {
            LogUtil.e("数据不符合格式！！！");
            return todayMoreStepList;
        }


        byte[] dayData = BleUtil.hexStr2Byte(bleData);
        // 日期头之后的小包个数
        int len = (dayData.length - 4) / SmallPckDateLen;

        byte[] minuteDateByteArray = new byte[4];
        // The header's first 4 bytes go to getDate, which reads only indices 1 to 3.
        System.arraycopy(dayData, 0, minuteDateByteArray, 0, minuteDateByteArray.length);
        String dateStr = getDate(minuteDateByteArray);

        for (int i = 0; i < len; i++) {
            byte[] dst = new byte[SmallPckDateLen]; //每13个字节一组数据
            System.arraycopy(dayData, i * SmallPckDateLen + 4, dst, 0, dst.length);
            DevMinuteStepBean devMinuteStepEntity = new DevMinuteStepBean();
            devMinuteStepEntity.setHour(BleUtil.byte2IntLR(dst[0]));
            devMinuteStepEntity.setStepCount(BleUtil.byte2IntLR(dst[1], dst[2], dst[3], dst[4]));
            devMinuteStepEntity.setCalorie(BleUtil.byte2IntLR(dst[5], dst[6]));
            devMinuteStepEntity.setDistanceM(BleUtil.byte2IntLR(dst[7], dst[8], dst[9], dst[10]));
            devMinuteStepEntity.setSportTime(BleUtil.byte2IntLR(dst[11], dst[12]));
            devMinuteStepEntity.setDateStr(dateStr);
            devMinuteStepEntity.setDateTimeStr(devMinuteStepEntity.getDateTimeStr());
            // Drops the end packet's slot 255 and any slot with zero steps, so only half hours in
            // 0 to 47 with steps are returned.
            if (devMinuteStepEntity.getHour() >= 0 && devMinuteStepEntity.getHour() < 48) {
                if (devMinuteStepEntity.getStepCount() > 0) {
                    todayMoreStepList.add(devMinuteStepEntity);
                }
            }
        }
        return todayMoreStepList;
    }
}
