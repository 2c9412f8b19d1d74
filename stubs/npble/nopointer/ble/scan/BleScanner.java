// Stand-in for the npble library's BleScanner. It scans the stand-in band space (standin.band.BandAir):
// every advertising band in range, and every band that starts advertising while the scan runs, is reported
// to the listeners on the main thread as a BleDevice (name, MAC, signal, advertising data), if the filter
// keeps it.
package npble.nopointer.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import npble.nopointer.device.BleDevice;
import standin.band.BandAir;
import standin.band.StandInBand;

public class BleScanner implements BandAir.Listener {

    /** onFailure code: Bluetooth is off or missing. */
    public static final int SCAN_FAILED_BLUETOOTH_OFF = 1;

    private static final BleScanner instance = new BleScanner();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private BleDeviceFilter filter;
    private volatile boolean scanning;

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setBleDeviceFilter(BleDeviceFilter filter) {
        this.filter = filter;
    }

    public void registerScanListener(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterScanListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public void startScan() {
        if (!isEnabled()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ScanListener listener : listeners) {
                        listener.onFailure(SCAN_FAILED_BLUETOOTH_OFF);
                    }
                }
            });
            return;
        }
        scanning = true;
        BandAir.addListener(this);
        for (StandInBand band : BandAir.inRange()) {
            onAdvertise(band);
        }
    }

    public void stopScan() {
        scanning = false;
        BandAir.removeListener(this);
    }

    @Override
    public void onAdvertise(final StandInBand band) {
        if (!band.isAdvertising()) {
            return;
        }
        final BleDevice device = new BleDevice(band.getAdvertisedName(), band.getMac(), band.getScanRecord());
        device.setRssi(band.getRssi());
        handler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (!scanning || (filter != null && !filter.filter(device))) {
                    return;
                }
                for (ScanListener listener : listeners) {
                    listener.onScan(device);
                }
            }
        });
    }
}
