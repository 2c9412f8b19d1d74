package com.norraFen.ComfitPro.bleModule.ota;

import android.app.Activity;

import com.norraFen.ComfitPro.deviceModule.WristbandOtaActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service the firmware update runs in; its notification opens the update screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return WristbandOtaActivity.class;
    }
}
