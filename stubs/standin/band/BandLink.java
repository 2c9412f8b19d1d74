// Part of the stand-in wristband (no real library): the central's side of a radio link to a StandInBand.
package standin.band;

import java.util.UUID;

public interface BandLink {
    /** A notification the band sent on one of its characteristics. */
    void onNotify(UUID characteristic, byte[] value);

    /** The band dropped the link (out of range, switched off, rebooted). */
    void onLinkLost();
}
