/*
 * Returns the current angle of the Blu-ray player behind a stream handle as an IntResult. invoke
 * resolves the handle through ControlBase, then asks the player's AngleControl. Failures come back
 * as negative codes instead of exceptions.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.AngleControl;

/**
 * @see org.bluray.media.AngleControl#getCurrentAngle()
 */
public class GetAngle
        extends ControlBase
{
    public GetAngle()
    {
        super(21, new int[] { 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        // The first argument must be an Integer, or the cast throws ClassCastException.
        int streamHandle = ((Integer) arguments[0]).intValue();

        MediaControls mediaControls =
                resolveMediaSession(objectRegistry, streamHandle);
        if (mediaControls == null)
        {
            // -5 means the handle did not lead to a Blu-ray player's controls.
            return new IntResult(-5);
        }

        AngleControl angleControl = mediaControls.getAngleControl();
        if (angleControl == null)
        {
            // -15001 means the player has no angle control.
            return new IntResult(-15001);
        }

        int currentAngle = angleControl.getCurrentAngle();
        return new IntResult(currentAngle);
    }
}
