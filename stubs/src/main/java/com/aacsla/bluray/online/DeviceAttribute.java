/* Stand-in for the Blu-ray player's platform (BD-J): the player's device binding id; a player with no online content
   has none to give, so all zero. */
package com.aacsla.bluray.online;

public class DeviceAttribute {
    public DeviceAttribute() {
    }

    public byte[] getDeviceBindingID() {
        return new byte[16];
    }
}
