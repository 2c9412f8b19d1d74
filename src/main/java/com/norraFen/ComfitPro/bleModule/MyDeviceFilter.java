/*
 * Keeps a scanned device only if its scan record, turned into a hex string by BleUtil.byte2HexStr,
 * is at least 36 characters long and contains the marker "FF1600". Everything else is removed from
 * the scan list. One shared instance serves all scans.
 */
package com.norraFen.ComfitPro.bleModule;

import com.google.gson.Gson;

import npLog.nopointer.core.NpLog;

import npble.nopointer.ble.scan.BleDeviceFilter;
import npble.nopointer.device.BleDevice;
import npble.nopointer.util.BleUtil;

/**
 * 对扫描到的设备进行一次过滤
 *
 */
public class MyDeviceFilter extends BleDeviceFilter<BleDevice>{

    private static final String filterStr = "FF1600";

    private static MyDeviceFilter instance = new MyDeviceFilter();
    private MyDeviceFilter(){

    }

    public static MyDeviceFilter getInstance(){
        return instance;
    }

    /**
     * @return true，保留在扫描列表中，false，移除扫描列表
     */
    @Override
    public boolean filter(BleDevice bleDevice) {
        // Every scanned device is logged as JSON, including the ones rejected below.
        NpLog.eAndSave("debug=filter="+new Gson().toJson(bleDevice));

        // A null device or one with no scan bytes is always rejected.
        if(bleDevice==null||bleDevice.getScanBytes()==null) {
            return false;
        }
        String advStr= BleUtil.byte2HexStr(bleDevice.getScanBytes());
        // Hex strings shorter than 36 characters are rejected before the marker check.
        if(advStr.length()<36) {
            return false;
        }
        // The marker may appear anywhere in the hex string, not only at a fixed offset.
        if(advStr.contains(filterStr)) {
            return true;
        }
        return false;
    }
}
