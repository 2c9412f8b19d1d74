/*
 * Holds one shared set of listeners for heart rate sync and calls each of them when notifySyncHr
 * runs. Callers get the single instance from getInstance and register or unregister around the
 * period they need the callback.
 */
package com.norraFen.ComfitPro.dataStatisticsModule.observers;

import java.util.HashSet;

class HrDataSyncHelper {

    private final static HrDataSyncHelper ourInstance = new HrDataSyncHelper();
    public HashSet<HrSyncDataListener> hrSyncDataListeners = new HashSet<>();

    public static HrDataSyncHelper getInstance() {
        return ourInstance;
    }

    private HrDataSyncHelper() {
    }

    public void registerListener(HrSyncDataListener listener) {
        // A listener equal to one already stored is not added again.
        if (!this.hrSyncDataListeners.contains(listener)) {
            this.hrSyncDataListeners.add(listener);
        }
    }

    public void unRegisterListener(HrSyncDataListener listener) {
        if (this.hrSyncDataListeners.contains(listener)) {
            this.hrSyncDataListeners.remove(listener);
        }
    }

    public void notifySyncHr() {
        // Calls follow HashSet order, not registration order.
        for (HrSyncDataListener listener : this.hrSyncDataListeners) {
            listener.onHrSyncSuccess();
        }
    }

    public interface HrSyncDataListener {
        void onHrSyncSuccess();
    }
}
