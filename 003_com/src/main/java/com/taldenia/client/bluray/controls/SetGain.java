/*
 * Sets the secondary gain level of a media session, in decibels, from the second argument and
 * returns the level the control says it applied.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

import javax.media.GainControl;

public class SetGain extends ControlBase {

    public SetGain(){
        super(21, new int[]{ 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){
        int mediaHandle = ((Integer) args[0]).intValue();
        int value = ((Integer) args[1]).intValue();

        MediaControls m = resolveMediaSession(resolver, mediaHandle);
        if(m == null) {
            return new IntResult(-5);
        }
        GainControl ctrl = m.getSecondaryGainControl();
        if (ctrl == null) {
            return new IntResult(-15001);
        }
        // The int widens to float for setDB, and the returned float is cast back, so a reported
        // 4.6 dB becomes 4.
        float setValue = ctrl.setDB(value);
        return new IntResult((int) setValue);
    }
}
