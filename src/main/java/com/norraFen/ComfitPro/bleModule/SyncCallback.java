/*
 * Listener for history-sync state; NpBleManager calls onSyncFinish when sync ends.
 */
package com.norraFen.ComfitPro.bleModule;

public interface SyncCallback {
    void onSyncDataing();

    void onSyncFinish();
}
