package com.norraFen.ComfitPro.utils;

import android.content.Context;

/**
 * Where the app came from.
 */
public class ResourcesUtils {

    private static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * True when Google Play installed the app: updates then come from the store, not from the app.
     */
    public static boolean isGoogleRom(Context context) {
        return GOOGLE_PLAY.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
