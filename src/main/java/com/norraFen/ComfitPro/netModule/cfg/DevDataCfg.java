package com.norraFen.ComfitPro.netModule.cfg;

/**
 * Relative paths for uploading and reading walk, sleep, heart-rate, blood-pressure and training
 * data, plus firmware and device binding. Values are compile-time constants embedded in callers.
 */
public interface DevDataCfg{
    /** walk 数据上传（post） */
    String addWalk = "/task/addwalk";

    /** walk 数据读取（post） */
    String walkList = "/task/walkList";

    /** sleep 数据上传（post） */
    String addSleep = "/task/addSleep";

    /** sleep 数据读取（post） */
    String sleepList = "/task/sleepList";

    /** heartRate 数据上传（post） */
    String addHeartRate = "/body/addHeartRate";

    /** heartRate 数据读取（post） */
    String heartRateList = "/body/heartRateList";

    /** blood 数据上传（post） */
    String addBloodPressure = "/body/addBloodPressure";

    /** blood 数据读取（post） */
    String bloodPressureList = "/body/bloodPressureList";

    /** Train 数据读取（post） */
    String getTrainList = "/task/trainList";

    /** Train 删除（post） */
    String delTrain = "/task/delTrain";

    /**固件更新*/
    String firmareInfo = "/common/firmwareUpdate";

    /**绑定设备*/
    String bindDevice = "/system/BindDevice";

    /**解除绑定设备*/
    String unbindDevice = "/system/cancelDevice";


}
