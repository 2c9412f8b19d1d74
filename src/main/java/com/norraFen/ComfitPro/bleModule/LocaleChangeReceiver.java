/*
 * Reacts to the system locale-changed broadcast by sending the device a fresh current-time command
 * through the shared NpBleManager, without tips; any other action it receives is only logged.
 */
package com.norraFen.ComfitPro.bleModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;

import npLog.nopointer.core.NpLog;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("debug_reciver", "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            NpLog.eAndSave("LocaleChangeReceiver语言切换了");
            NpBleManager.getInstance().writeDataWithOutTips(DevDataUtil.currentTime());
        }
    }
}
