/*
 * Answers a query for the current stream number of a player's secondary audio control, where the
 * player is found by an object id in the store. Returns -5 when the id does not resolve to a
 * Blu-ray player, and -15001 when that player has no secondary audio control.
 */
package com.taldenia.client.bluray.mediacontrol;

import com.taldenia.client.bluray.media.BluRayMediaControls;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;

import org.bluray.media.AudioControl;

public class GetAudioStream extends MediaHandlerBase {

    public GetAudioStream() {
        super(21, new int[] {21});
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        int objId = ((Integer) parameters[0]).intValue();
        BluRayMediaControls mc = findMedia(objectStore, objId);

        if (mc == null) {
            return new ValueResult(-5);
        }

        AudioControl ac = mc.getSecondaryAudioControl();
        if (ac == null) {
            return new ValueResult(-15001);
        }
        int stream = ac.getCurrentStreamNumber();
        return new ValueResult(stream);


    }

}
