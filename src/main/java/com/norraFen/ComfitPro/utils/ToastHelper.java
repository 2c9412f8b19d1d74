package com.norraFen.ComfitPro.utils;

import android.widget.Toast;

import com.norraFen.ComfitPro.MainApplication;

/**
 * Shows short toasts from code that has no screen of its own.
 */
public class ToastHelper {

    private static final ToastHelper toastHelper = new ToastHelper();

    public static ToastHelper getToastHelper() {
        return toastHelper;
    }

    public void show(int resId) {
        show(MainApplication.getMainApplication().getString(resId));
    }

    public void show(String text) {
        Toast.makeText(MainApplication.getMainApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
