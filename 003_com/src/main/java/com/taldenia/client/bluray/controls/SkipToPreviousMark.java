/*
 * Asks the player behind a stream handle to skip back to the previous mark of a given type,
 * through its PlaybackControl. It returns whether a mark was found. A missing player gives -5, and
 * a missing playback control gives -15001.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.PlaybackControl;

/**
 * @see org.bluray.media.PlaybackControl#skipToPreviousMark(int)
 */
public class SkipToPreviousMark
        extends ControlBase
{
    public SkipToPreviousMark()
    {
        // The array has two entries because invoke reads two arguments: the handle and the mark
        // type.
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // The mark type goes to skipToPreviousMark as given, with no check here.
        int markType = ((Integer) arguments[1]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            return new IntResult(-5);
        }

        PlaybackControl playbackControl = mediaControls.getPlaybackControl();
        if (playbackControl == null)
        {
            return new IntResult(-15001);
        }

        // The boolean from skipToPreviousMark tells whether a mark was found, and it becomes the
        // result. No exception is caught, so any thrown one reaches the caller.
        boolean markFound = playbackControl.skipToPreviousMark(markType);
        return new IntResult(markFound);
    }
}
