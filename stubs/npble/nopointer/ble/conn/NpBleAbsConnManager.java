// Stand-in for the npble library's connection manager (NpBleAbsConnManager). Its radio is the stand-in
// band space (standin.band.BandAir): it connects to the band with the MAC, reports the connection states,
// runs the after-connect task queue the subclass fills in loadCfg(), delivers writes and hands the band's
// notifications to onDataReceive on the main thread. A link the band drops is reported as CONNEXCEPTION,
// one the app closes as HANDDISCONN; both end in onConnException().
package npble.nopointer.ble.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.callback.WriteProgressCallback;
import npble.nopointer.exception.NpBleUUIDNullException;
import standin.band.BandAir;
import standin.band.BandLink;
import standin.band.StandInBand;

public abstract class NpBleAbsConnManager {

    /** A band that does not answer within this time is given up (CONNEXCEPTION). */
    static final long CONNECT_TIMEOUT_MS = 10000;
    /** Link set-up time once the band is found. */
    static final long CONNECT_DELAY_MS = 200;
    /**
     * Every failed write in this stub reports this one fixed status, whatever the cause, whereas a
     * Bluetooth LE stack passes on the status its GATT write callback gave.
     */
    static final int WRITE_FAIL_NOT_CONNECTED = 133;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The split writes under way, the first one sending: one ends before the next starts. */
    final java.util.ArrayDeque<NpWriteRequest> splitWrites = new java.util.ArrayDeque<>();
    private final List<NpBleConnCallback> connCallbacks = new CopyOnWriteArrayList<>();
    private final List<UUID> mustUUIDs = new ArrayList<>();
    private final List<NpWriteTask> taskList = new ArrayList<>();
    private final Set<UUID> notifyCallbackUUIDs = new HashSet<>();
    private final Set<UUID> notifyEnabledUUIDs = new HashSet<>();
    private volatile NpBleConnState connState = NpBleConnState.HANDDISCONN;
    private int taskIndex = -1;
    private boolean hasAfterConnectedTaskEnd = true;
    private boolean handDisConn = false;
    private String targetMac;
    private volatile StandInBand band;
    private volatile Link link;

    private final BandAir.Listener airListener = new BandAir.Listener() {
        @Override
        public void onAdvertise(StandInBand advertiser) {
            if (connState == NpBleConnState.CONNECTING && advertiser.getMac().equalsIgnoreCase(targetMac)) {
                post(connectAttempt);
            }
        }
    };

    private final Runnable connectAttempt = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (connState == NpBleConnState.CONNECTING) {
                log(Log.WARN, "no answer from " + targetMac);
                lost();
            }
        }
    };

    public NpBleAbsConnManager(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    onBleOpen();
                } else if (state == BluetoothAdapter.STATE_OFF && link != null) {
                    dropLink();
                    lost();
                }
            }
        }, filter);
    }

    // ------------------------------------------------------------------ hooks of the subclass

    protected abstract void onBeforeWriteData(UUID uuid, byte[] data);

    protected abstract void loadCfg();

    protected abstract void onDataReceive(byte[] data, UUID uuid);

    protected abstract void onDataWriteSuccess(UUID uuid, byte[] data);

    protected abstract void onDataWriteFail(UUID uuid, byte[] data, int status);

    protected abstract void onFinishTaskAfterConn();

    protected abstract void onConnException();

    /** Bluetooth was switched on. */
    public void onBleOpen() {
        log(Log.INFO, "bluetooth on");
    }

    public void log(int priority, String msg) {
        Log.println(priority, "NpBle", msg);
    }

    // ------------------------------------------------------------------ connection

    protected void setMustUUID(UUID... uuids) {
        mustUUIDs.clear();
        mustUUIDs.addAll(Arrays.asList(uuids));
    }

    public void registerConnCallback(NpBleConnCallback callback) {
        if (callback != null && !connCallbacks.contains(callback)) {
            connCallbacks.add(callback);
        }
    }

    public void unRegisterConnCallback(NpBleConnCallback callback) {
        connCallbacks.remove(callback);
    }

    public NpBleConnState getBleConnState() {
        return connState;
    }

    public boolean isConnected() {
        return connState == NpBleConnState.CONNECTED;
    }

    protected boolean isHandDisConn() {
        return handDisConn;
    }

    public boolean isHasAfterConnectedTaskEnd() {
        return hasAfterConnectedTaskEnd;
    }

    /** Connects to the band with this MAC; nothing happens while already connected or connecting to it. */
    public void connDevice(final String mac) {
        if (mac == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mac.equalsIgnoreCase(targetMac)
                        && (connState == NpBleConnState.CONNECTED || connState == NpBleConnState.CONNECTING)) {
                    return;
                }
                if (link != null) {
                    dropLink();
                }
                targetMac = mac;
                handDisConn = false;
                setState(NpBleConnState.CONNECTING);
                BandAir.addListener(airListener);
                handler.removeCallbacks(connectTimeout);
                handler.removeCallbacks(connectAttempt);
                handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
                handler.postDelayed(connectAttempt, CONNECT_DELAY_MS);
            }
        });
    }

    /** Closes the link (or the attempt) on the app's request: HANDDISCONN, then onConnException(). */
    public void disConnectDevice() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (link == null && connState != NpBleConnState.CONNECTING) {
                    targetMac = null;
                    return;
                }
                handDisConn = true;
                dropLink();
                lost();
            }
        });
    }

    private void tryConnect() {
        if (connState != NpBleConnState.CONNECTING || link != null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        StandInBand found = BandAir.find(targetMac);
        // Unlike a Bluetooth LE connection, the band is looked up through BandAir rather than
        // reached over the radio, yet the phone's adapter must still be on; otherwise the attempt
        // just waits for the next advertisement or the timeout.
        if (adapter == null || !adapter.isEnabled() || found == null) {
            return;
        }
        for (UUID uuid : mustUUIDs) {
            // No GATT service discovery takes place here: each required UUID is only checked with
            // hasCharacteristic under the single StandInBand.SERVICE, and a missing one leaves the
            // attempt pending until the timeout.
            if (!found.hasCharacteristic(StandInBand.SERVICE, uuid)) {
                log(Log.WARN, "missing characteristic " + uuid);
                return;
            }
        }
        Link candidate = new Link();
        if (!found.connect(candidate)) {
            return;
        }
        handler.removeCallbacks(connectTimeout);
        BandAir.removeListener(airListener);
        band = found;
        link = candidate;
        notifyCallbackUUIDs.clear();
        notifyEnabledUUIDs.clear();
        setState(NpBleConnState.CONNECTED);
        taskList.clear();
        hasAfterConnectedTaskEnd = false;
        loadCfg();
        taskIndex = -1;
        nextTask();
    }

    private void dropLink() {
        StandInBand oldBand = band;
        Link oldLink = link;
        band = null;
        link = null;
        if (oldBand != null) {
            oldBand.disconnect(oldLink);
        }
    }

    /** The link is gone (or never came): report it and let the subclass react. */
    private void lost() {
        handler.removeCallbacks(connectTimeout);
        handler.removeCallbacks(connectAttempt);
        BandAir.removeListener(airListener);
        taskList.clear();
        hasAfterConnectedTaskEnd = true;
        targetMac = null;
        setState(handDisConn ? NpBleConnState.HANDDISCONN : NpBleConnState.CONNEXCEPTION);
        onConnException();
        handDisConn = false;
    }

    private void setState(NpBleConnState state) {
        connState = state;
        log(Log.INFO, "state " + state);
        for (NpBleConnCallback callback : connCallbacks) {
            callback.onConnState(state);
        }
    }

    // ------------------------------------------------------------------ after-connect tasks

    protected NpWriteTask createWriteTaskWithOutResp(UUID service, UUID characteristic, byte[] data) throws NpBleUUIDNullException {
        checkUUID(service, characteristic);
        return new NpWriteTask(service, characteristic, data);
    }

    public void addTask(NpWriteTask task) {
        taskList.add(task);
    }

    /** Runs the next queued task; when none is left, marks the queue done and calls onFinishTaskAfterConn(). */
    protected void nextTask() {
        if (hasAfterConnectedTaskEnd) {
            return;
        }
        taskIndex++;
        if (taskIndex >= taskList.size()) {
            hasAfterConnectedTaskEnd = true;
            onFinishTaskAfterConn();
            return;
        }
        NpWriteTask task = taskList.get(taskIndex);
        onBeforeWriteData(task.characteristic, task.data);
        // In this stub the write's result is known at once, so onDataWriteSuccess runs inside this
        // call, not later from a GATT write callback; after a success the queue moves on only when
        // the subclass calls nextTask(), while a failure moves on by itself below.
        if (deliver(task.service, task.characteristic, task.data)) {
            onDataWriteSuccess(task.characteristic, task.data);
        } else {
            onDataWriteFail(task.characteristic, task.data, WRITE_FAIL_NOT_CONNECTED);
            nextTask();
        }
    }

    // ------------------------------------------------------------------ writes and notifications

    protected void setNotificationCallback(UUID service, UUID characteristic) throws NpBleUUIDNullException {
        checkUUID(service, characteristic);
        notifyCallbackUUIDs.add(characteristic);
    }

    protected void enableNotifications(UUID service, UUID characteristic) throws NpBleUUIDNullException {
        checkUUID(service, characteristic);
        StandInBand current = band;
        // Unlike enabling notifications over Bluetooth LE, no descriptor is written to the band:
        // the characteristic is only noted, and only while a linked band has it, so enabling
        // before the link exists is lost.
        if (current != null && current.hasCharacteristic(service, characteristic)) {
            notifyEnabledUUIDs.add(characteristic);
        }
    }

    protected void writeCharacteristic(UUID service, UUID characteristic, byte[] data) throws NpBleUUIDNullException {
        checkUUID(service, characteristic);
        onBeforeWriteData(characteristic, data);
        // As in nextTask, the success or failure hook runs synchronously within this call rather
        // than after a later GATT callback.
        if (deliver(service, characteristic, data)) {
            onDataWriteSuccess(characteristic, data);
        } else {
            onDataWriteFail(characteristic, data, WRITE_FAIL_NOT_CONNECTED);
        }
    }

    /** A split write of data[offset, offset + len) in 20-byte packets without response; call enqueue() to send. */
    protected NpWriteRequest writeCharacteristicWithMostPackWithOutResp(UUID service, UUID characteristic, byte[] data,
                                                                       int offset, int len, WriteProgressCallback callback) throws NpBleUUIDNullException {
        checkUUID(service, characteristic);
        return new NpWriteRequest(this, service, characteristic, slice(data, offset, len), callback);
    }

    private static byte[] slice(byte[] data, int offset, int len) {
        if (data == null || offset >= data.length || len <= 0) {
            return new byte[0];
        }
        return Arrays.copyOfRange(data, Math.max(0, offset), Math.min(data.length, offset + len));
    }

    private static void checkUUID(UUID service, UUID characteristic) throws NpBleUUIDNullException {
        if (service == null || characteristic == null) {
            throw new NpBleUUIDNullException("service or characteristic UUID is null");
        }
    }

    boolean deliver(UUID service, UUID characteristic, byte[] data) {
        StandInBand current = band;
        Link currentLink = link;
        if (connState != NpBleConnState.CONNECTED || current == null) {
            return false;
        }
        return current.write(currentLink, service, characteristic, data);
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    BluetoothDevice remoteDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String mac = targetMac;
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    /** This manager's end of a link to a band. */
    private class Link implements BandLink {
        @Override
        public void onNotify(final UUID characteristic, final byte[] value) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (link == Link.this && notifyCallbackUUIDs.contains(characteristic)
                            && notifyEnabledUUIDs.contains(characteristic)) {
                        onDataReceive(value, characteristic);
                    }
                }
            });
        }

        @Override
        public void onLinkLost() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (link != Link.this) {
                        return;
                    }
                    band = null;
                    link = null;
                    lost();
                }
            });
        }
    }
}
