// Stand-in for the npble library's firmware (chip) families.
package npble.nopointer.ota;

public enum NpFirmType {
    NORDIC, TI, TELINK, HTX, FREQCHIP, XR
}
