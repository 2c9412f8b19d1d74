/*
 * Keeps one process-wide battery level and passes each update to registered listeners. Callers get
 * the single instance from getBatteryHelper, register a BatteryCallback, and receive onGetBattery
 * on every setBattery call. getBattery returns the last stored value, which stays -1 until
 * setBattery is first called.
 */
package com.norraFen.ComfitPro.bleModule.callback;

import java.util.HashSet;

/**
 * 处理设备电量的帮助类
 */
public class DevBatteryHelper {

    /**
     * Created when the class loads, so every call to getBatteryHelper returns this same object.
     */
    private static DevBatteryHelper batteryHelper = new DevBatteryHelper();

    // 存储上次的电量
    private int battery = -1;

    // 电量监听回调
    private HashSet<BatteryCallback> batteryCallbackHashSet = new HashSet<BatteryCallback>();

    // 禁止外部初始化
    private DevBatteryHelper(){}

    /**
     * 提供对外调用的全局变量
     * @return
     */
    public static DevBatteryHelper getBatteryHelper(){
        return batteryHelper;
    }

    /**
     * 注册电量监听
     * @param callback
     */
    public void registerCallback(BatteryCallback callback){
        if (batteryCallbackHashSet != null){
            // Registering the same callback twice keeps one entry, so it is notified once per
            // update.
            if (!batteryCallbackHashSet.contains(callback)){
                batteryCallbackHashSet.add(callback);
            }
        }
    }

    /**
     * 解除
     * @param callback
     */
    public void unRegisterCallback(BatteryCallback callback){
        if (batteryCallbackHashSet.contains(callback)){
            batteryCallbackHashSet.remove(callback);
        }
    }

    /**
     * 设置电量
     * @param battery
     */
    public void setBattery(int battery){
        this.battery = battery;
        // Listeners run synchronously on the caller's thread, in HashSet order, which need not
        // match registration order.
        for (BatteryCallback callback : batteryCallbackHashSet){
            callback.onGetBattery(battery);
        }
    }

    /**
     * 获取电量
     * @return
     */
    public int getBattery(){
        return battery;
    }

    public interface BatteryCallback{
        /**
         * 接收到电量获取
         * @param battery
         */
        void onGetBattery(int battery);
    }

}
