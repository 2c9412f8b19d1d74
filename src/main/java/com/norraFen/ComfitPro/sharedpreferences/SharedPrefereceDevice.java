/*
 * Keeps the current user's bound BLE device in the user-device database rather than in
 * SaveObjectUtils. Rows are keyed by UserUtil.getUid() at the time of the call, so each method
 * acts on whichever user is logged in then.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import android.text.TextUtils;

import com.norraFen.ComfitPro.databaseModule.userDevice.UserDeviceDatabaseUtil;
import com.norraFen.ComfitPro.databaseModule.userDevice.UserDeviceEntity;
import com.norraFen.ComfitPro.userModule.UserUtil;

import npble.nopointer.device.BleDevice;

public class SharedPrefereceDevice {
    public static void save(BleDevice bleDevice) {
        UserDeviceEntity entity = new UserDeviceEntity();
        entity.setUid(UserUtil.getUid());
        // Only uid, MAC and name are stored, and read rebuilds the device from just the name and
        // MAC.
        entity.setMac(bleDevice.getMac());
        entity.setName(bleDevice.getName());
        UserDeviceDatabaseUtil.getInstance().saveData(entity);
    }

    public static void clear() {
        UserDeviceDatabaseUtil.getInstance().deleteData(UserUtil.getUid());
    }

    public static BleDevice read() {
        UserDeviceEntity entity = UserDeviceDatabaseUtil.getInstance().getUserDevice(UserUtil.getUid());
        // No row and an empty MAC both mean that no device is saved.
        if (entity == null || TextUtils.isEmpty(entity.getMac())) {
            return null;
        }
        BleDevice device = new BleDevice(entity.getName(), entity.getMac());
        return device;
    }
}
