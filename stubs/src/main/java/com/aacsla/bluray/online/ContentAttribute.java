/* Stand-in for the Blu-ray player's platform (BD-J): the AACS content certificate of the disc; none here, so all
   zero. */
package com.aacsla.bluray.online;

public class ContentAttribute {
    public ContentAttribute() {
    }

    public byte[] getContentCertID() {
        return new byte[6];
    }
}
