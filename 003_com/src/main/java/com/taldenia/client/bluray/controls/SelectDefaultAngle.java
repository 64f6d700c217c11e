/*
 * Puts the player behind a stream handle back on its default angle through the AngleControl. It
 * returns -5 when the player is missing and -15001 when the angle control is missing. It returns 0
 * once selectDefaultAngle returns. Unlike SelectAngle, it catches nothing.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.AngleControl;

/**
 * @see org.bluray.media.AngleControl#selectDefaultAngle()
 */
public class SelectDefaultAngle
        extends ControlBase
{
    public SelectDefaultAngle()
    {
        // Only one argument, the handle, is read, so the array has a single entry.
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

        AngleControl angleControl = mediaControls.getAngleControl();
        if (angleControl == null)
        {
            return new IntResult(-15001);
        }

        angleControl.selectDefaultAngle();
        // The value 0 is returned without reading the angle back. GetAngle reports the angle now
        // in effect.
        return new IntResult(0);
    }
}
