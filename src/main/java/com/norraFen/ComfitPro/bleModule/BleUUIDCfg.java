/*
 * Holds a log tag, the service UUID and two characteristic UUIDs, named for notify and write, used
 * to reach the device.
 */
package com.norraFen.ComfitPro.bleModule;

import java.util.UUID;

public interface BleUUIDCfg {

	String ycBleTag = "ycBleTag";

	// 服务以及特征值
	UUID U_SER     = UUID.fromString("6E40FC00-B5A3-F393-E0A9-E50E24DCCA9E");
	UUID U_notify = UUID.fromString("6E40FC21-B5A3-F393-E0A9-E50E24DCCA9E");
	UUID U_write = UUID.fromString("6E40FC20-B5A3-F393-E0A9-E50E24DCCA9E");
}
