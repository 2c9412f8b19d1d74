// Stand-in for the npble library's split write request: the bytes go out in 20-byte packets, one after
// another on the main thread, and the progress callback hears of each packet sent. Split writes queue
// up: one finishes before the next starts.
package npble.nopointer.ble.conn;

import java.util.Arrays;
import java.util.UUID;

import no.nordicsemi.android.ble.callback.WriteProgressCallback;

public class NpWriteRequest {
    static final int PACKET_SIZE = 20;

    private final NpBleAbsConnManager manager;
    private final UUID service;
    private final UUID characteristic;
    private final byte[] data;
    private final WriteProgressCallback callback;
    private boolean enqueued;

    NpWriteRequest(NpBleAbsConnManager manager, UUID service, UUID characteristic, byte[] data, WriteProgressCallback callback) {
        this.manager = manager;
        this.service = service;
        this.characteristic = characteristic;
        this.data = data;
        this.callback = callback;
    }

    public void enqueue() {
        if (enqueued) {
            return;
        }
        enqueued = true;
        synchronized (manager.splitWrites) {
            manager.splitWrites.add(this);
            if (manager.splitWrites.size() > 1) {
                return;
            }
        }
        sendPacket(0);
    }

    /** Ends this write and starts the next one queued. */
    private void finish() {
        NpWriteRequest next;
        synchronized (manager.splitWrites) {
            manager.splitWrites.remove(this);
            next = manager.splitWrites.peek();
        }
        if (next != null) {
            next.sendPacket(0);
        }
    }

    private void sendPacket(final int index) {
        final int from = index * PACKET_SIZE;
        if (from >= data.length) {
            finish();
            return;
        }
        manager.post(new Runnable() {
            @Override
            public void run() {
                byte[] packet = Arrays.copyOfRange(data, from, Math.min(data.length, from + PACKET_SIZE));
                if (!manager.deliver(service, characteristic, packet)) {
                    finish();
                    return;
                }
                if (callback != null) {
                    callback.onPacketSent(manager.remoteDevice(), packet, index);
                }
                sendPacket(index + 1);
            }
        });
    }
}
