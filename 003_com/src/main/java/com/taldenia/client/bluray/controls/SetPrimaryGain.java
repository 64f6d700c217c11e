/*
 * Sets the decibel level of the primary gain control on the player behind a stream handle. It
 * returns the level the control reports back, not the requested one. A missing player gives -5,
 * and a missing control gives -15001.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import javax.media.GainControl;

/**
 * @see javax.media.GainControl#setDB(float)
 */
public class SetPrimaryGain
        extends ControlBase
{
    public SetPrimaryGain()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // Whole decibels only, because the argument is an Integer.
        int dB = ((Integer) arguments[1]).intValue();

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

        // The int widens exactly to float. setDB returns the gain actually applied, which may
        // differ from the request. The cast truncates it toward zero, so 2.5 comes back as 2.
        float actualGain = gainControl.setDB(dB);
        return new IntResult((int)actualGain);
    }
}
