/*
 * Keeps the latest device firmware version in one shared instance and pushes each new value to
 * every registered callback. The setter stores the entity before looping over listeners, so a
 * callback that calls the getter already sees the new value. The getter returns null until the
 * first set.
 */
package com.norraFen.ComfitPro.bleModule.helper;

import com.norraFen.ComfitPro.bleModule.entity.DeviceVersionEntity;

import java.util.HashSet;

public class DevFirmwareInfoHelper {
    private static DevFirmwareInfoHelper instance = new DevFirmwareInfoHelper();
    /**
     * A HashSet holds the listeners, so registering the same object twice still notifies it only
     * once, and the order of notification is not fixed.
     */
    private HashSet<DevVersionCallback> callbackHashSet = new HashSet<>();
    private DeviceVersionEntity deviceVersionEntity;

    private DevFirmwareInfoHelper() {
    }

    public static DevFirmwareInfoHelper getInstance() {
        return instance;
    }

    public void registerCallback(DevVersionCallback callback) {
        this.callbackHashSet.add(callback);
    }

    public void unRegisterCallback(DevVersionCallback callback) {
        this.callbackHashSet.remove(callback);
    }

    /**
     * A null entity is stored and passed on to every listener as is.
     */
    public void setDeviceVersionEntity(DeviceVersionEntity deviceVersionEntity) {
        this.deviceVersionEntity = deviceVersionEntity;
        for (DevVersionCallback callback : callbackHashSet) {
            callback.onGetDevVersion(deviceVersionEntity);
        }
    }

    public DeviceVersionEntity getDeviceVersionEntity() {
        return deviceVersionEntity;
    }

    public interface DevVersionCallback {
        void onGetDevVersion(DeviceVersionEntity entity);
    }
}
