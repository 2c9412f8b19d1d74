package com.norraFen.ComfitPro;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * Sets up the outside services once the user wants them.
 */
public class CfgHelper {

    /**
     * Prepares sign-in and share (umeng) with the application's context: the platform's user data
     * is fetched after an authorisation.
     */
    public static void initUMeng() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(MainApplication.getMainApplication()).setShareConfig(config);
    }
}
