/*
 * Returns the current subtitle stream number of the player behind a stream handle. The handle
 * resolves through ControlBase to the player's SubtitlingControl. It returns -5 when the player is
 * missing and -15001 when the player has no subtitling control.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.SubtitlingControl;

/**
 * @see org.bluray.media.SubtitlingControl#getCurrentStreamNumber()
 */
public class GetSubtitleStreamNumber
        extends ControlBase
{
    public GetSubtitleStreamNumber()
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

        // IsPipSubtitleMode and IsSubtitlingOn read through this same subtitling control.
        SubtitlingControl subtitlingControl = mediaControls.getSubtitlingControl();
        if (subtitlingControl == null)
        {
            return new IntResult(-15001);
        }

        // The number goes back unchanged as the integer result.
        int streamNumber = subtitlingControl.getCurrentStreamNumber();
        return new IntResult(streamNumber);
    }
}
