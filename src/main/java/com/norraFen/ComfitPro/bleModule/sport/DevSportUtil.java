/*
 * Turns one history sport packet from the device into a DevSportBean and at once reshapes it into
 * a TrainBean that is sent to the server. receiveHistoryData decodes the bytes and hands the bean
 * to handThisDataInYourApp. That method copies the counts, derives calories and a formatted date,
 * and posts the record through NetManager. Apart from the date pattern field, the eagerly created
 * single instance keeps no state between packets.
 */
package com.norraFen.ComfitPro.bleModule.sport;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.step.StepUtils;
import com.norraFen.ComfitPro.userModule.UserUtil;
import com.norraFen.ComfitPro.utils.YCUtils;

import java.util.HashMap;
import java.util.Map;

import npble.nopointer.util.BleUtil;

import org.apache.commons.lang.time.DateFormatUtils;

import ixnebex.runchinaup.util.log.LogUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * 蓝牙返回的运动数据处理
 */

public class DevSportUtil {
    private static final DevSportUtil ourInstance = new DevSportUtil();

    public static DevSportUtil getInstance() {
        return ourInstance;
    }

    private DevSportUtil() {

    }

    /**
     * 接收历史运动数据
     *
     * @param valueByteArray
     */
    public void receiveHistoryData(byte[] valueByteArray) {
        DevSportBean devSportBean = new DevSportBean();

        // Bytes 2 to 5 hold the start time in seconds. The last field read is at index 18, so the
        // array needs at least 19 bytes or an index exception is thrown.
        long curTime = BleUtil.byte2IntLR(valueByteArray[2], valueByteArray[3], valueByteArray[4], valueByteArray[5]);
        if (curTime == 0) {
            //时间为0时使用当前时间
            curTime = System.currentTimeMillis() / 1000;
        }
        devSportBean.setStartDate(curTime);

        int sportDuration = BleUtil.byte2IntLR(valueByteArray[6], valueByteArray[7]);
        devSportBean.setSportDuration(sportDuration);

        int sportStep = BleUtil.byte2IntLR(valueByteArray[8], valueByteArray[9], valueByteArray[10], valueByteArray[11]);
        devSportBean.setSportStep(sportStep);

        int avgHr = BleUtil.byte2IntLR(valueByteArray[12]);
        devSportBean.setAvgHr(avgHr);

        int sportDistance = BleUtil.byte2IntLR(valueByteArray[13], valueByteArray[14], valueByteArray[15], valueByteArray[16]);
        devSportBean.setSportDistanceM(sportDistance);

        int sportSpeed = BleUtil.byte2IntLR(valueByteArray[17], valueByteArray[18]);
        devSportBean.setSportSpeed(sportSpeed);

        handThisDataInYourApp(devSportBean);
    }

    /**
     * 将运动数据转换为训练数据并上传到服务器
     *
     * @param devSportBean
     */
    void handThisDataInYourApp(DevSportBean devSportBean) {
        LogUtil.e("运动数据:" + new Gson().toJson(devSportBean));

        TrainBean trainBean = new TrainBean();
        trainBean.setStep(devSportBean.getSportStep());
        trainBean.setSportTime(devSportBean.getSportDuration());
        trainBean.setUid(UserUtil.getUid());
        trainBean.setDistance(devSportBean.getSportDistanceM());
        trainBean.setDataType("1");

        // The packet carries one average heart rate rather than a series, so the map always holds
        // exactly one entry.
        Map<String, String> trainHearRateMap = new HashMap<>();
        // 只有平均心率，以开始时间为键存入
        trainHearRateMap.put(devSportBean.getStartDate() + "", devSportBean.getAvgHr() + "");
        trainBean.setHeartRates(YCUtils.getStringByMap2(trainHearRateMap));

        // The route and pace fields get empty strings; nothing in the device packet feeds them.
        trainBean.setAltitude("");
        trainBean.setLatLngList("");
        trainBean.setMaxSpeed("");
        trainBean.setLocations("");
        trainBean.setMeterPerMin("");

        trainBean.setTimestamp(devSportBean.getStartDate());
        // Calories come from distance in meters and the user's weight, then the int cast truncates
        // them, e.g. 123.9 becomes 123.
        trainBean.setCalorie((int) StepUtils.getCalorieByDistance(devSportBean.getSportDistanceM(), UserUtil.getWeight(), 1));

        // Start seconds are scaled to milliseconds for DateFormatUtils, which formats in the
        // default time zone.
        trainBean.setDate(DateFormatUtils.format(devSportBean.getStartDate() * 1000, yyyyMMddHHmmssString));
        // Both listener methods are empty, so the upload result is not acted on, and this method
        // keeps no local copy of the record.
        NetManager.getNetManager().addDeviceTrainData(trainBean, new YCResponseListener<YCRespData>() {
            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(YCRespData data) {
            }
        });
    }

    private String yyyyMMddHHmmssString = "yyyy-MM-dd HH:mm:ss";

}
