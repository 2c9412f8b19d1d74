// Stand-in for the npble library's BleDevice: one advertiser seen in a scan (name, MAC, signal, scan record).
package npble.nopointer.device;

import java.io.Serializable;
import java.util.Arrays;

public class BleDevice implements Serializable {
    private String name;
    private String mac;
    private int rssi;
    private byte[] scanBytes;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public BleDevice(String name, String mac, byte[] scanBytes) {
        this(name, mac);
        this.scanBytes = scanBytes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanBytes() {
        return scanBytes;
    }

    public void setScanBytes(byte[] scanBytes) {
        this.scanBytes = scanBytes;
    }

    @Override
    public String toString() {
        return "BleDevice{name='" + name + "', mac='" + mac + "', rssi=" + rssi + ", scanBytes=" + Arrays.toString(scanBytes) + "}";
    }
}
