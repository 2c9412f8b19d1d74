package com.norraFen.ComfitPro.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone in a pattern.
 */
public class VibratorUtils {

    private static VibratorUtils instance;
    private final Vibrator vibrator;

    private VibratorUtils(Context context) {
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized VibratorUtils getInstance(Context context) {
        if (instance == null) {
            instance = new VibratorUtils(context);
        }
        return instance;
    }

    /**
     * @param pattern off/on durations in ms, starting with a pause
     * @param repeat  index in pattern to repeat from, -1 for once
     */
    public void vibrator(long[] pattern, int repeat) {
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
