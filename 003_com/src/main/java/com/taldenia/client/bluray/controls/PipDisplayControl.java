/*
 * Switches the picture-in-picture display of a media session on or off from an integer flag,
 * returning 0 once the flag is applied.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

import org.bluray.media.PiPControl;

public class PipDisplayControl extends ControlBase {

    public PipDisplayControl(){
        super(21, new int[]{ 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){

        int mediaHandle = ((Integer) args[0]).intValue();
        int value = ((Integer) args[1]).intValue();

        MediaControls mediaControls = resolveMediaSession(resolver, mediaHandle);
        if(mediaControls == null) {
            return new IntResult(-5);
        }

        PiPControl control = mediaControls.getPiPControl();
        if (control == null) {
            return new IntResult(-15001);
        }
        // Only 0 and 1 are accepted; any other value, such as 2 or -1, returns -5, the same code
        // as an unknown handle, and leaves the display untouched. The flag is checked only after
        // the session and control resolve, so a session without a PiP control reports -15001 even
        // for a bad flag.
        switch (value) {
            case 0:
                control.setDisplay(false);
                break;
            case 1:
                control.setDisplay(true);
                break;
            default:
                return new IntResult(-5);
        }
        return new IntResult(0);
    }
}
