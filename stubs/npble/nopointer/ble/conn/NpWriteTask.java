// Stand-in for the npble library's queued connection task: one write to a characteristic, run by
// NpBleAbsConnManager.nextTask() after the link is up.
package npble.nopointer.ble.conn;

import java.util.UUID;

public class NpWriteTask {
    final UUID service;
    final UUID characteristic;
    final byte[] data;

    NpWriteTask(UUID service, UUID characteristic, byte[] data) {
        this.service = service;
        this.characteristic = characteristic;
        this.data = data;
    }
}
