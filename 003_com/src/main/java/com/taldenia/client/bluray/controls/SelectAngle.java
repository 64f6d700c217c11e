/*
 * Switches the player behind a stream handle to the angle given as the second argument. It
 * resolves the handle, fetches the AngleControl and calls selectAngle. The outcome is a code: 0 on
 * success, -5 for a missing player, -15001 for a missing control and -15002 for a rejected angle.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;

/**
 * @see org.bluray.media.AngleControl#selectAngle(int)
 */
public class SelectAngle
        extends ControlBase
{
    public SelectAngle()
    {
        // The array has two entries because invoke reads two arguments: the handle and the angle.
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(
            ObjectRegistry objectRegistry, Object[] arguments)
    {
        int streamHandle = ((Integer) arguments[0]).intValue();
        // The angle is passed on as given, and selectAngle decides whether it is valid.
        int angle = ((Integer) arguments[1]).intValue();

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

        // Only InvalidAngleException is mapped to a code. Any unchecked exception from selectAngle
        // passes up to the caller.
        try
        {
            angleControl.selectAngle(angle);
        }
        catch (InvalidAngleException invalidAngleException)
        {
            return new IntResult(-15002);
        }
        // The value 0 is reached only when selectAngle returned without throwing.
        return new IntResult(0);
    }
}
