/*
 * Mutes or unmutes the secondary gain control of the player behind a stream handle from an integer
 * flag. It returns 0 on success. It returns -5 for an unresolved handle or a bad flag, and -15001
 * when the control is missing. GetSecondaryGainMute reads the state back.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.SecondaryGainControl;

/**
 * @see SecondaryGainControl#setMute(boolean)
 */
public class SetSecondaryGainMute
        extends ControlBase
{
    public SetSecondaryGainMute()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        int newMuteSetting = ((Integer) arguments[1]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        // getSecondaryGainControl returns the Blu-ray SecondaryGainControl type.
        // GetSecondaryGainMute and GetAudioGain hold the same object as a plain GainControl.
        SecondaryGainControl secondaryGainControl =
                mediaControls.getSecondaryGainControl();

        if (secondaryGainControl == null)
        {
            return new IntResult(-15001);
        }

        // Only 0 (unmute) and 1 (mute) are accepted. A value such as -1 changes nothing and
        // returns -5, the same code as an unresolved handle.
        switch (newMuteSetting)
        {
            case 0:
                secondaryGainControl.setMute(false);
                break;
            case 1:
                secondaryGainControl.setMute(true);
                break;
            default:
                return new IntResult(-5);
        }

        // The value 0 is reached only after setMute has run.
        return new IntResult(0);
    }
}
