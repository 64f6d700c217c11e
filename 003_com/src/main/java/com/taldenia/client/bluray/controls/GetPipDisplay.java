/*
 * Reads the picture-in-picture display flag of the media session given by handle, returning -5
 * when the handle resolves to nothing and -15001 when the session has no PiP control.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

import org.bluray.media.PiPControl;

public class GetPipDisplay extends ControlBase {

    public GetPipDisplay(){
        super(21, new int[]{ 21 });
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){

        int mediaHandle = ((Integer) args[0]).intValue();
        MediaControls mediaControls = resolveMediaSession(resolver, mediaHandle);
        if (mediaControls == null) {
            return new IntResult(-5);
        }
        PiPControl ctrl = mediaControls.getPiPControl();
        if (ctrl == null) {
            return new IntResult(-15001);
        }
        // The boolean from getDisplay goes straight to IntResult's boolean constructor.
        return new IntResult(ctrl.getDisplay());
    }
}
