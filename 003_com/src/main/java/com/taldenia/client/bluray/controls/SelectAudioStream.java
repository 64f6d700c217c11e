/*
 * Selects an audio stream, by number, on the player behind a stream handle. It goes through the
 * secondary audio control. The outcome is 0 on success, -5 for a missing player, -15001 for a
 * missing control and -15000 when the stream is not available.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.AudioControl;
import org.bluray.media.StreamNotAvailableException;

/**
 * @see org.bluray.media.AudioControl#selectStreamNumber(int)
 */
public class SelectAudioStream
        extends ControlBase
{
    public SelectAudioStream()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // The stream number is passed on unchecked, and selectStreamNumber decides whether it
        // exists.
        int streamNumber = ((Integer) arguments[1]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        // The call goes to the secondary audio control. GetAudioStreamNumber reads the primary
        // one, so the two act on different controls.
        AudioControl audioControl = mediaControls.getSecondaryAudioControl();
        if (audioControl == null)
        {
            return new IntResult(-15001);
        }

        try
        {
            audioControl.selectStreamNumber(streamNumber);
        }
        catch (StreamNotAvailableException streamNotAvailableException)
        {
            // StreamNotAvailableException becomes -15000. SelectPipStream uses the same code for
            // the same exception.
            return new IntResult(-15000);
        }
        return new IntResult(0);
    }
}
