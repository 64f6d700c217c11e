/*
 * Reports whether a player's picture-in-picture control is in full-screen mode, with the player
 * found by an object id. Checks run in the same order as the sibling getters: -5 when the id is
 * not a Blu-ray player, then -15001 when there is no PiP control.
 */
package com.taldenia.client.bluray.mediacontrol;

import com.taldenia.client.bluray.media.BluRayMediaControls;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;

import org.bluray.media.PiPControl;

public class GetFullScreen extends MediaHandlerBase {

    public GetFullScreen() {
        super(21, new int[] {21});
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        int objId = ((Integer) parameters[0]).intValue();
        BluRayMediaControls mc = findMedia(objectStore, objId);
        if (mc == null) {
            return new ValueResult(-5);
        }

        PiPControl pipControl = mc.getPiPControl();
        if (pipControl == null) {
            return new ValueResult(-15001); // no PiP control available
        }

        // The boolean goes into the ValueResult unchanged.
        return new ValueResult(pipControl.getFullScreen());

    }

}
