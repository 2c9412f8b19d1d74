package ixnebex.runchinaup.util.log;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under one tag.
 */
public class LogUtil {

    private static final String TAG = "ComfitPro";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
