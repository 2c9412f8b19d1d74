/*
 * Listens for the selfie camera's exit broadcast and tells the device to leave camera mode by
 * writing createCamera(false) through the shared NpBleManager. createIntentFilter supplies the
 * single action that onReceive handles, so a receiver registered with that filter matches its
 * switch; any other action is ignored.
 */
package com.norraFen.ComfitPro.bleModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;

import npLog.nopointer.core.NpLog;

/**
 * 自拍相机状态接收器
 */
public class CameraSateReceiver extends BroadcastReceiver {

    public static IntentFilter createIntentFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.simpleCamera.exitCamera_for_dev");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action){
            case "com.simpleCamera.exitCamera_for_dev":
                NpLog.eAndSave("退出设备项目模式");
                NpBleManager.getInstance().writeDataWithTips(DevDataUtil.createCamera(false));
                break;

            default:
                break;
        }
    }
}
