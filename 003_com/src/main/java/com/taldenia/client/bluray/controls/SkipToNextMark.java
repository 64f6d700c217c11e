/*
 * Asks a media session's playback control to skip to the next mark, passing the second argument
 * through unchanged and returning the control's boolean outcome, with -5 for an unknown handle and
 * -15001 for a session without a playback control.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

import org.bluray.media.PlaybackControl;

public class SkipToNextMark extends ControlBase {

    public SkipToNextMark(){
        super(21, new int[]{ 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){

        int mediaHandle = ((Integer) args[0]).intValue();
        int value = ((Integer) args[1]).intValue();

        MediaControls mediaControls = resolveMediaSession(resolver, mediaHandle);
        if(mediaControls == null) {
            return new IntResult(-5);
        }

        PlaybackControl control = mediaControls.getPlaybackControl();
        if (control == null) {
            return new IntResult(-15001);
        }

        // No range check is made on the value here; the playback control decides what it accepts.
        boolean result = control.skipToNextMark(value);
        return new IntResult(result);
    }
}
