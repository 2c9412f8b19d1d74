package com.norraFen.ComfitPro.keepAlive;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while the main screen lives, so the band link and its syncs go on with the
 * screen off.
 */
public class KeepHelper {

    private static final KeepHelper instance = new KeepHelper();
    private PowerManager.WakeLock wakeLock;

    private KeepHelper() {
    }

    public static KeepHelper getInstance() {
        return instance;
    }

    public synchronized void startKeep(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ComfitPro:keep");
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public synchronized void stopKeep() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
