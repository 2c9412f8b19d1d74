// Stand-in for the npble library's connection listener; called on the main thread.
package npble.nopointer.ble.conn;

public interface NpBleConnCallback {
    void onConnState(NpBleConnState state);
}
