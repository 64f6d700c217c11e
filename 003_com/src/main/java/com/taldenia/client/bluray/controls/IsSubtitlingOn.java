/*
 * Reports whether subtitling is switched on for the player behind a stream handle. The handle
 * resolves through ControlBase to the player's subtitling control. A missing player gives -5, and
 * a missing control gives -15001.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.davic.media.SubtitlingLanguageControl;

/**
 * @see org.davic.media.SubtitlingLanguageControl#isSubtitlingOn()
 */
public class IsSubtitlingOn
        extends ControlBase
{
    public IsSubtitlingOn()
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

        // The subtitling control is held as its DAVIC supertype, SubtitlingLanguageControl. That
        // type is enough to call isSubtitlingOn.
        SubtitlingLanguageControl subtitlingLanguageControl = mediaControls.getSubtitlingControl();
        if (subtitlingLanguageControl == null)
        {
            return new IntResult(-15001);
        }

        boolean subtitlingOn = subtitlingLanguageControl.isSubtitlingOn();

        // The boolean is wrapped as the result without mapping it to an integer here.
        return new IntResult(subtitlingOn);
    }
}
