package com.norraFen.ComfitPro.bleModule.callback;

/**
 * 蓝牙数据读取的回调
 */
public interface DevDataReadCallback {

    /**
     * 获取数据
     * @param data
     */
    void onDataRead(byte[] data);

}
