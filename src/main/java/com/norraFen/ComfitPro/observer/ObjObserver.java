/*
 * A single shared instance passes notifications, each tagged with an ObjType and an optional
 * payload, to every registered callback.
 */
package com.norraFen.ComfitPro.observer;

import java.util.HashSet;

/**
 * 自定义观察者
 */
public class ObjObserver {
    private static final ObjObserver ourInstance = new ObjObserver();

    /**
     * Being a set, it holds each callback once, and notification order is not defined.
     */
    private HashSet<ObjCallback> objCallbacks;

    public static ObjObserver getInstance() {
        return ourInstance;
    }

    private ObjObserver() {
        objCallbacks = new HashSet<>();
    }

    //注册回调
    public void registerCallback(ObjCallback objCallback) {
        if (!objCallbacks.contains(objCallback)) {
            objCallbacks.add(objCallback);
        }
    }

    //取消注册
    public void unRegisterCallback(ObjCallback objCallback) {
        if (objCallbacks.contains(objCallback)) objCallbacks.remove(objCallback);
    }

    //提供外部调用
    public void notifyObj(ObjType objType, Object obj) {
        // Callbacks must not register or unregister from inside onObserver, because changing a
        // HashSet while iterating it throws ConcurrentModificationException.
        for (ObjCallback objCallback : objCallbacks) {
            objCallback.onObserver(objType, obj);
        }
    }

    //提供外部调用
    public void notifyObj(ObjType objType) {
        // Callbacks receive null as obj and must handle it.
        notifyObj(objType, null);
    }

    //回调
    public interface ObjCallback {
        void onObserver(ObjType objType, Object obj);
    }
}
