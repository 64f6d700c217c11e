/*
 * Reads the mute flag of a player's primary gain control, with the player selected by an object id
 * from the store. Gives -5 when the id does not resolve to a Blu-ray player, -15001 when there is
 * no primary gain control, and otherwise the boolean mute state.
 */
package com.taldenia.client.bluray.mediacontrol;

import com.taldenia.client.bluray.media.BluRayMediaControls;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.result.Result;
import com.taldenia.client.runtime.core.result.ValueResult;

import javax.media.GainControl;

public class GetMute extends MediaHandlerBase {

    public GetMute() {
        super(21, new int[] {21});
    }

    @Override
    public Result execute(ObjectStore objectStore, Object[] parameters) {
        int objId = ((Integer) parameters[0]).intValue();
        BluRayMediaControls mc = findMedia(objectStore, objId);

        if (mc == null) {
            return new ValueResult(-5);
        }

        GainControl gainControl = mc.getPrimaryGainControl();
        if (gainControl == null) {
            return new ValueResult(-15001);
        }
        boolean mute = gainControl.getMute();
        return new ValueResult(mute);


    }
}
