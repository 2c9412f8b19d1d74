/*
 * Holds one shared set of listeners for blood data sync and calls each of them when
 * notifySyncBlood runs. Callers get the single instance from getInstance, register to receive the
 * callback and unregister to stop it.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.observers;

import java.util.HashSet;

class BloodDataSyncHelper {

    private final static BloodDataSyncHelper ourInstance = new BloodDataSyncHelper();
    public HashSet<BloodSyncDataListener> bloodSyncDataListeners = new HashSet<>();

    public static BloodDataSyncHelper getInstance() {
        return ourInstance;
    }

    private BloodDataSyncHelper() {
    }

    public void registerListener(BloodSyncDataListener listener) {
        // Set membership uses the listener's equals and hashCode, so adding an equal listener
        // again keeps one entry.
        if (!this.bloodSyncDataListeners.contains(listener)) {
            this.bloodSyncDataListeners.add(listener);
        }
    }

    public void unRegisterListener(BloodSyncDataListener listener) {
        if (this.bloodSyncDataListeners.contains(listener)) {
            this.bloodSyncDataListeners.remove(listener);
        }
    }

    public void notifySyncBlood() {
        // HashSet order is unspecified, so listeners must not rely on being called in registration
        // order.
        for (BloodSyncDataListener listener : this.bloodSyncDataListeners) {
            listener.onBloodSyncSuccess();
        }
    }


    public interface BloodSyncDataListener {
        void onBloodSyncSuccess();
    }
}
