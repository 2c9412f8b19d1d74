// Stand-in for the npble library's scan filter: only devices it keeps reach the scan listeners.
package npble.nopointer.ble.scan;

import npble.nopointer.device.BleDevice;

public abstract class BleDeviceFilter<T extends BleDevice> {
    public abstract boolean filter(T device);
}
