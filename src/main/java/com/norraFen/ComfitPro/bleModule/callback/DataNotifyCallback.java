package com.norraFen.ComfitPro.bleModule.callback;

/**
 * 蓝牙数据接收基类的回调
 */
public interface DataNotifyCallback {

    /**
     * 接收数据
     * @param data
     */
    void onDataNotify(byte[] data);

}
