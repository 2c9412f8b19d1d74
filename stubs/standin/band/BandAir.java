// Part of the stand-in wristband (no real library): the radio space, i.e. which stand-in bands are in range
// of the phone. The npble stand-in scans and connects through it.
package standin.band;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BandAir {

    /** Told whenever a band starts advertising (comes into range, is released by its central, reboots). */
    public interface Listener {
        void onAdvertise(StandInBand band);
    }

    private static final List<StandInBand> bands = new CopyOnWriteArrayList<>();
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private BandAir() {
    }

    static void enter(StandInBand band) {
        if (!bands.contains(band)) {
            bands.add(band);
        }
        advertise(band);
    }

    static void leave(StandInBand band) {
        bands.remove(band);
    }

    static void advertise(StandInBand band) {
        if (!band.isAdvertising()) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onAdvertise(band);
        }
    }

    /** The band in range with this MAC, or null. */
    public static StandInBand find(String mac) {
        for (StandInBand band : bands) {
            if (band.getMac().equalsIgnoreCase(mac)) {
                return band;
            }
        }
        return null;
    }

    public static List<StandInBand> inRange() {
        return new ArrayList<>(bands);
    }

    public static void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Takes every band out of range (their links drop), e.g. between tests. */
    public static void clear() {
        for (StandInBand band : bands) {
            band.takeOutOfRange();
        }
    }
}
