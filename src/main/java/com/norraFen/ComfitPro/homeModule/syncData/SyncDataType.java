package com.norraFen.ComfitPro.homeModule.syncData;

/**
 * The kinds of data synced from the device; each constant's comment names its kind.
 */
public enum SyncDataType {
    STEP,//计步数据
    SLEEP,//睡眠数据
    HR,//心率数据
    BLOOD,//血压数据
    OX,//血氧数据
}
