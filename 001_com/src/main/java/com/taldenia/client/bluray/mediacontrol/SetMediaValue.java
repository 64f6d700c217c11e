/*
 * Sets a player's volume from two integer parameters, the object id and the amount. Unlike the
 * getters, it accepts the player of any PlayerObject, not only a Blu-ray one. Returns -5 for an
 * unresolved id and 0 otherwise.
 */
package com.taldenia.client.bluray.mediacontrol;

import com.taldenia.client.platform.api.MediaPlayerControl;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;

public class SetMediaValue extends MediaHandlerBase {

    public SetMediaValue() {
        super(21, new int[] {21, 21});
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        int objId = ((Integer) parameters[0]).intValue();
        int amount = ((Integer) parameters[1]).intValue();
        MediaPlayerControl player = (MediaPlayerControl) findComponent(objectStore, objId);
        if (player == null) {
            return new ValueResult(-5);
        }
        // The amount is passed on unchanged, with no range check here.
        player.setVolumeLevel(amount);
        return new ValueResult(0);
    }
}
