// Stand-in for the npble library's connection states.
package npble.nopointer.ble.conn;

public enum NpBleConnState {
    SEARCH_ING, CONNECTING, CONNFAILURE, CONNECTED, HANDDISCONN, CONNEXCEPTION, PHONEBLEANR
}
