/*
 * Reads a gain level in decibels for the player behind a stream handle. It queries the control
 * from getSecondaryGainControl, not the primary one. It returns -5 or -15001 when the player or
 * the control is missing.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import javax.media.GainControl;

/**
 * @see javax.media.GainControl#getDB()
 */
public class GetAudioGain
        extends ControlBase
{
    public GetAudioGain()
    {
        super(21, new int[] { 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        // The control is the secondary one. SetPrimaryGain writes through getPrimaryGainControl,
        // so the two act on different controls.
        GainControl gainControl = mediaControls.getSecondaryGainControl();
        if (gainControl == null)
        {
            return new IntResult(-15001);
        }

        float currentGain = gainControl.getDB();
        // The cast truncates toward zero, so -6.7 dB comes back as -6 and 3.9 dB as 3.
        return new IntResult((int)currentGain);
    }
}
