/*
 * A single shared receiver. register() sets the one listener and, on its first call, registers for
 * the tick and clock-change broadcasts through the application context; later calls only swap the
 * listener. unRegister() clears the listener and undoes the registration, after which register()
 * can register again.
 */
package com.norraFen.ComfitPro.bleModule.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells one listener each minute and whenever the phone's time, date or time zone changes, so a
 * screen can notice that the day turned over.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    public interface OnTimeChangeCallback {
        void onTimeChange();
    }

    private static final TimeChangeReceiver instance = new TimeChangeReceiver();
    private OnTimeChangeCallback callback;
    /**
     * Non-null exactly while registered, and it is the context used to unregister.
     */
    private Context registeredContext;

    public static TimeChangeReceiver getInstance() {
        return instance;
    }

    /** The listener replaces an earlier one. */
    public void register(Context context, OnTimeChangeCallback callback) {
        this.callback = callback;
        if (registeredContext == null) {
            IntentFilter filter = new IntentFilter();
            // The minute tick is only delivered to receivers registered in code.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // The application context outlives a screen, so a screen that passes itself is not
            // kept referenced.
            registeredContext = context.getApplicationContext();
            registeredContext.registerReceiver(this, filter);
        }
    }

    /**
     * The argument is not used; the stored context unregisters, and a second call does nothing.
     */
    public void unRegister(Context context) {
        callback = null;
        if (registeredContext != null) {
            registeredContext.unregisterReceiver(this);
            registeredContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onTimeChange();
        }
    }
}
