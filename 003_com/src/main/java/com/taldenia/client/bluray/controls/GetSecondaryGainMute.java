/*
 * Reports whether the secondary gain control of the player behind a stream handle is muted. It
 * mirrors GetGainMute, which reads the primary control. It is the read side of
 * SetSecondaryGainMute. An unresolved handle gives -5, and a missing control gives -15001.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import javax.media.GainControl;

/**
 * @see GainControl#getMute()
 */
public class GetSecondaryGainMute
        extends ControlBase
{
    public GetSecondaryGainMute()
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

        // GetAudioGain reads its decibel level from this same secondary control.
        GainControl gainControl = mediaControls.getSecondaryGainControl();
        if (gainControl == null)
        {
            return new IntResult(-15001);
        }

        boolean mute = gainControl.getMute();
        return new IntResult(mute);
    }
}
