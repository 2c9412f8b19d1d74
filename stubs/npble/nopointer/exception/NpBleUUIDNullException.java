// Stand-in for the npble library's NpBleUUIDNullException: a write or notify named no service or characteristic.
package npble.nopointer.exception;

public class NpBleUUIDNullException extends Exception {
    public NpBleUUIDNullException(String message) {
        super(message);
    }
}
