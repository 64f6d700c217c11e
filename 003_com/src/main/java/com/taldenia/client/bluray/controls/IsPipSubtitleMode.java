/*
 * Reports whether subtitles on the player behind a stream handle are in picture-in-picture mode.
 * The handle resolves through ControlBase to the SubtitlingControl. A missing player gives -5, and
 * a missing subtitling control gives -15001.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.SubtitlingControl;

/**
 * @see org.bluray.media.SubtitlingControl#isPipSubtitleMode()
 */
public class IsPipSubtitleMode
        extends ControlBase
{
    public IsPipSubtitleMode()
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

        SubtitlingControl subtitlingControl = mediaControls.getSubtitlingControl();
        if (subtitlingControl == null)
        {
            return new IntResult(-15001);
        }

        // isPipSubtitleMode's boolean is wrapped straight into the result.
        return new IntResult(subtitlingControl.isPipSubtitleMode());
    }
}
