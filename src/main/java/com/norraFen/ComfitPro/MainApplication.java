package com.norraFen.ComfitPro;

import android.app.Application;
import android.text.TextUtils;

import com.norraFen.ComfitPro.netModule.NetCfg;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

/**
 * The app's Application: the context that the helpers without one of their own use, and the
 * set-up that has to run before the first screen.
 */
public class MainApplication extends Application {

    private static MainApplication mainApplication;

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
    }
}
