/*
 * Mutes or unmutes the primary gain control of the player behind a stream handle. The second
 * argument is an integer flag instead of a boolean. GetGainMute reads the state back.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import javax.media.GainControl;

/**
 * @see javax.media.GainControl#setMute(boolean)
 */
public class SetGainMute
        extends ControlBase
{
    public SetGainMute()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // The flag arrives as an Integer like every other argument and is decoded by the switch
        // below.
        int mute = ((Integer) arguments[1]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        GainControl gainControl = mediaControls.getPrimaryGainControl();
        if (gainControl == null)
        {
            return new IntResult(-15001);
        }

        // Only 0 and 1 are accepted: 0 unmutes and 1 mutes. Any other value, for example 2, leaves
        // the mute state as it was and returns -5. That is the same code an unresolved handle
        // gives, so a caller cannot tell the two apart.
        switch (mute)
        {
            case 0:
                gainControl.setMute(false);
                break;
            case 1:
                gainControl.setMute(true);
                break;
            default:
                return new IntResult(-5);
        }

        // The value 0 is reached only after setMute has been called.
        return new IntResult(0);
    }
}
