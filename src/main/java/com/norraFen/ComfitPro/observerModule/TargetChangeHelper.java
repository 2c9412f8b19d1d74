/*
 * Holds one shared set of listeners. notifyTargetChange calls each listener in turn on the
 * caller's thread. Being a HashSet, it gives a listener registered twice only one call, in no
 * fixed order.
 */
package com.norraFen.ComfitPro.observerModule;

import java.util.HashSet;

/**
 * Tells the registered screens that the daily step target changed.
 */
public class TargetChangeHelper {

    private static final TargetChangeHelper ourInstance = new TargetChangeHelper();

    private HashSet<TargetListener> listenerHashSet;

    public static TargetChangeHelper getInstance() {
        return ourInstance;
    }

    private TargetChangeHelper() {
        listenerHashSet = new HashSet<>();
    }

    public void registerListener(TargetListener targetListener) {
        listenerHashSet.add(targetListener);
    }

    public void unRegisterListener(TargetListener targetListener) {
        listenerHashSet.remove(targetListener);
    }

    //通知刷新
    public void notifyTargetChange(String target) {
        // A listener must not register or unregister from inside currentTarget, because changing
        // the set during this loop throws ConcurrentModificationException.
        for (TargetListener targetListener : listenerHashSet) {
            targetListener.currentTarget(target);
        }
    }

    //回调
    public interface TargetListener {
        void currentTarget(String target);
    }
}
