// Stand-in for the npble library's firmware-update stages.
package npble.nopointer.ota;

public enum NpOtaState {
    connecting, starting, switching_to_dfu, dfu_uploading
}
