// Stand-in for the npble library's scan listener; called on the main thread.
package npble.nopointer.ble.scan;

import npble.nopointer.device.BleDevice;

public interface ScanListener<T extends BleDevice> {
    void onScan(T device);

    void onFailure(int statusCode);
}
