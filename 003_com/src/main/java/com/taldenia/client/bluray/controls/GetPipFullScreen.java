/*
 * Reports whether picture-in-picture on the player behind a stream handle is shown full screen.
 * The handle resolves through ControlBase to the player's PiPControl. It returns -5 when no player
 * is found and -15001 when there is no PiP control.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.PiPControl;

/**
 * @see org.bluray.media.PiPControl#getFullScreen()
 */
public class GetPipFullScreen
        extends ControlBase
{
    public GetPipFullScreen()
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

        PiPControl pipControl = mediaControls.getPiPControl();
        if (pipControl == null)
        {
            return new IntResult(-15001);
        }

        // getFullScreen's boolean is wrapped as the result.
        return new IntResult(pipControl.getFullScreen());
    }
}
