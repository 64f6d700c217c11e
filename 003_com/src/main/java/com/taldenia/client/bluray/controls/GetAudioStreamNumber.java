/*
 * Reports which primary audio stream is current on the player behind a stream handle. The handle
 * is resolved through ControlBase. A missing player gives -5, and a missing audio control gives
 * -15001.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.AudioControl;

/**
 * @see org.bluray.media.AudioControl#getCurrentStreamNumber()
 */
public class GetAudioStreamNumber
        extends ControlBase
{
    public GetAudioStreamNumber()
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

        // The query reads the primary audio control. SelectAudioStream changes the secondary one,
        // so the two act on different controls.
        AudioControl audioControl = mediaControls.getPrimaryAudioControl();
        if (audioControl == null)
        {
            return new IntResult(-15001);
        }

        // The stream number goes back unchanged as the integer result.
        int streamNumber = audioControl.getCurrentStreamNumber();
        return new IntResult(streamNumber);
    }
}
