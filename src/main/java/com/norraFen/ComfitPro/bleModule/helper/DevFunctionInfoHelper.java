/*
 * Holds the latest device function and info record in one shared instance and notifies each
 * registered callback whenever it is replaced. The setter writes the field first and then calls
 * every listener, so listeners and the getter agree on the current value. Callers that register
 * late can read the getter instead, which returns null until a first set.
 */
package com.norraFen.ComfitPro.bleModule.helper;

import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;

import java.util.HashSet;

public class DevFunctionInfoHelper {
    private static final DevFunctionInfoHelper ourInstance = new DevFunctionInfoHelper();
    /**
     * Being a set, it ignores duplicate registrations, and removing an absent callback does
     * nothing.
     */
    private HashSet<DevFunctionCallback> callbackHashSet=new HashSet<>();
    private DeviceFunctionAndInfo deviceFunctionAndInfo;

    private DevFunctionInfoHelper() {
    }

    public static DevFunctionInfoHelper getInstance() {
        return ourInstance;
    }

    public void registerCallback(DevFunctionCallback callback){
        callbackHashSet.add(callback);
    }
    public void unRegisterCallback(DevFunctionCallback callback){
        callbackHashSet.remove(callback);
    }

    public DeviceFunctionAndInfo getDeviceFunctionAndInfo() {
        return deviceFunctionAndInfo;
    }

    public void setDeviceFunctionAndInfo(DeviceFunctionAndInfo deviceFunctionAndInfo) {
        this.deviceFunctionAndInfo = deviceFunctionAndInfo;
        for (DevFunctionCallback callback : callbackHashSet) {
            callback.onGetFunction(deviceFunctionAndInfo);
        }
    }

    public interface DevFunctionCallback{
        void onGetFunction(DeviceFunctionAndInfo deviceFunctionAndInfo);
    }
}
