/*
 * Forwards a stream number to MediaControls.setPrimaryAudioStream for the player behind a stream
 * handle. No sub-control is fetched, so -5 for an unresolved handle is the only failure code.
 * Otherwise it returns 0.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

/**
 * Passes the given stream number on to the player's media controls.
 */
public class SetMediaStream
        extends ControlBase
{
    public SetMediaStream()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // The number is passed on with no range check here.
        int streamNumber = ((Integer) arguments[1]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        // No exception is caught, so anything setPrimaryAudioStream throws reaches the caller.
        mediaControls.setPrimaryAudioStream(streamNumber);
        return new IntResult(0);
    }
}
