package com.norraFen.ComfitPro;

import android.app.Application;
import android.text.TextUtils;

import com.norraFen.ComfitPro.bleModule.CameraSateReceiver;
import com.norraFen.ComfitPro.bleModule.MsgPushHelper;
import com.norraFen.ComfitPro.bleModule.MyDeviceFilter;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.bleModule.gpsLocation.GpsLocationHelper;
import com.norraFen.ComfitPro.netModule.NetCfg;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

import npNotificationListener.nopointer.core.NpNotificationUtilHelper;

import npble.nopointer.ble.scan.BleScanner;

/**
 * The app's Application: the context that the helpers without one of their own use, and the
 * set-up that has to run before the first screen.
 */
public class MainApplication extends Application {

    private static MainApplication mainApplication;
    private boolean isBleCfgRegistered = false;

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplication = this;
        SaveObjectUtils.init(this);
        // Runs and tests point the app at their server with -Dcomfit.domainUrl=http://127.0.0.1:<port>
        String domainUrl = System.getProperty("comfit.domainUrl");
        if (!TextUtils.isEmpty(domainUrl)) {
            NetCfg.domainUrl = domainUrl;
        }
        // A user still signed in gets the band set-up at once; a new sign-in calls it from the login.
        if (!TextUtils.isEmpty(SharedPrefereceToken.read())) {
            registerBleCfg();
        }
    }

    /**
     * The band side, once per process: the connection manager, the band filter of the scanner,
     * forwarding of notifications, calls and SMS to the band, leaving the band's camera mode
     * when the camera screen closes, and the location client whose fixes fetch the weather.
     */
    public void registerBleCfg() {
        if (isBleCfgRegistered) {
            return;
        }
        isBleCfgRegistered = true;
        NpBleManager.getInstance();
        BleScanner.getInstance().setBleDeviceFilter(MyDeviceFilter.getInstance());
        NpNotificationUtilHelper.getInstance().setMsgCallback(MsgPushHelper.getMsgPushHelper());
        registerReceiver(new CameraSateReceiver(), CameraSateReceiver.createIntentFilter());
        GpsLocationHelper.getInstance().initGps(this);
    }
}
