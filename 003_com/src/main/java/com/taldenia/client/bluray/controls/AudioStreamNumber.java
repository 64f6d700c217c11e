/*
 * Reports the current stream number of the secondary audio control for a media session handle, or
 * an error code when the session or that control is missing.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

import org.bluray.media.AudioControl;

public class AudioStreamNumber extends ControlBase {

    public AudioStreamNumber(){
        super(21, new int[]{ 21 });
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){

        int mediaHandle = ((Integer) args[0]).intValue();

        MediaControls mediaControls = resolveMediaSession(resolver, mediaHandle);
        if(mediaControls == null) {
            return new IntResult(-5);
        }

        // A session that resolves but has no secondary audio control yields -15001 rather than -5.
        AudioControl control = mediaControls.getSecondaryAudioControl();
        if (control == null) {
            return new IntResult(-15001);
        }
        return new IntResult(control.getCurrentStreamNumber());
    }
}
