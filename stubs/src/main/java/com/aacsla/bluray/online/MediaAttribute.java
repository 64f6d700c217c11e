/* Stand-in for the Blu-ray player's platform (BD-J): the AACS identities of the disc. A disc without AACS (the disc
   folder) has an all-zero volume id and pre-recorded media serial number. */
package com.aacsla.bluray.online;

public class MediaAttribute {
    public MediaAttribute() {
    }

    public byte[] getVolumeID() {
        return new byte[16];
    }

    public byte[] getPMSN() {
        return new byte[16];
    }
}
