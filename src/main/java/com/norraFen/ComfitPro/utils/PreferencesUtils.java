/*
 * A lazily made singleton, bound to the application object, reads and writes floats in the
 * "preferences_utils" file. Writes use apply, so later reads see them at once while the disk write
 * finishes in the background.
 */
package com.norraFen.ComfitPro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norraFen.ComfitPro.MainApplication;

/**
 * Loose values shared between screens (e.g. the riding distance the map screen measured), kept
 * in one SharedPreferences file.
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;

    private final SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("preferences_utils", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first callers cannot make two instances.
     */
    public static synchronized PreferencesUtils getInstance() {
        if (instance == null) {
            instance = new PreferencesUtils(MainApplication.getMainApplication());
        }
        return instance;
    }

    public float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    /**
     * After removal, getFloat returns whatever default the caller passes.
     */
    public void deleteObject(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
