package com.norraFen.ComfitPro.netModule;

import android.os.Handler;
import android.os.Looper;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.utils.ToastHelper;

/**
 * Tells the user that a request was not sent because the phone has no network.
 */
public class NetWorkHelper {

    private static final NetWorkHelper netWorkHelper = new NetWorkHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NetWorkHelper getInstance() {
        return netWorkHelper;
    }

    public void notifyNetNotAvailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.getToastHelper().show(R.string.net_not_available);
            }
        });
    }
}
