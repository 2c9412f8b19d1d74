package com.norraFen.ComfitPro.observer;

/**
 * 通知业务类型
 */
public enum ObjType {
    /**
     * Each constant is a notification kind handed to ObjObserver callbacks.
     */
    REFRESH_TRAIN, //刷新计划
}
