/*
 * Turns PiP subtitle mode on or off for a media session from a 0 or 1 flag and reports whether the
 * subtitling control accepted the change.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

import org.bluray.media.SubtitlingControl;

public class SubtitlePipMode extends ControlBase {

    public SubtitlePipMode(){
        super(21, new int[]{ 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args) {

        int mediaHandle = ((Integer) args[0]).intValue();
        int value = ((Integer) args[1]).intValue();

        MediaControls mediaControls = resolveMediaSession(resolver, mediaHandle);
        if (mediaControls == null) {
            return new IntResult(-5);
        }

        SubtitlingControl control = mediaControls.getSubtitlingControl();
        if (control == null) {
            return new IntResult(-15001);
        }

        // Unlike the PiP display toggles, the outcome here is the boolean from setPipSubtitleMode
        // rather than a fixed 0; a flag other than 0 or 1 returns -5 before the control is
        // touched.
        boolean result;
        switch (value) {
            case 0:
                result = control.setPipSubtitleMode(false);
                break;
            case 1:
                result = control.setPipSubtitleMode(true);
                break;
            default:
                return new IntResult(-5);
        }
        return new IntResult(result);
    }
}
