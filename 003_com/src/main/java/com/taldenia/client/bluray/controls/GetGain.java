/*
 * Returns the primary gain level, in decibels, of the media session named by the first argument,
 * with -5 for an unknown handle and -15001 when no primary gain control exists.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.SysControl;

import javax.media.GainControl;

public class GetGain extends ControlBase {

    public GetGain(){
        super(21, SysControl.intParamTypes);
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){
        MediaControls m = resolveMediaSession(resolver, ((Integer) args[0]).intValue());
        if(m == null) {
            return new IntResult(-5);
        }
        GainControl ctrl = m.getPrimaryGainControl();
        if (ctrl == null) {
            return new IntResult(-15001);
        }
        float volume = ctrl.getDB();
        // The float is truncated toward zero, so -3.7 dB is reported as -3 and 0.9 dB as 0.
        return new IntResult((int) volume);
    }
}
