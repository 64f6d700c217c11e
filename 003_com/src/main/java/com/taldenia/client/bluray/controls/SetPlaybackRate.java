/*
 * Passes its second argument to MediaControls.setSubtitleStream for the player behind a stream
 * handle. It returns -5 when the handle does not resolve and 0 after the call completes.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

/**
 * Passes the given value on to the player's media controls.
 */
public class SetPlaybackRate
        extends ControlBase
{
    public SetPlaybackRate()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // The second argument, held as streamNumber, goes to setSubtitleStream unchanged and
        // unchecked.
        int streamNumber = ((Integer) arguments[1]).intValue();


        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        // This method catches no exception, so any failure from setSubtitleStream reaches the
        // caller.
        mediaControls.setSubtitleStream(streamNumber);

        return new IntResult(0);
    }
}
