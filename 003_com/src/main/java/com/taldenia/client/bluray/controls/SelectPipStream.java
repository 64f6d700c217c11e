/*
 * Selects a picture-in-picture stream, by number, on the player behind a stream handle through its
 * PiPControl. The outcome is 0 on success, -5 for a missing player, -15001 for a missing PiP
 * control and -15000 when the stream is not available.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.PiPControl;
import org.bluray.media.StreamNotAvailableException;

/**
 * @see org.bluray.media.PiPControl#selectStreamNumber(int)
 */
public class SelectPipStream
        extends ControlBase
{
    public SelectPipStream()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // The stream number goes to selectStreamNumber as given, and that call decides whether the
        // stream exists.
        int streamNumber = ((Integer) arguments[1]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        PiPControl pipControl = mediaControls.getPiPControl();
        if (pipControl == null)
        {
            return new IntResult(-15001);
        }

        // Only StreamNotAvailableException is turned into a code. Other unchecked exceptions pass
        // up to the caller.
        try
        {
            pipControl.selectStreamNumber(streamNumber);
        }
        catch (StreamNotAvailableException streamNotAvailableException)
        {
            // The same -15000 code is used by SelectAudioStream for the same exception.
            return new IntResult(-15000);
        }
        return new IntResult(0);
    }
}
