package com.taldenia.client.bluray.controls;

import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

/**
 * Takes a media handle and an int, and passes the int to skipToPlayItem on the resolved platform
 * control.
 */
public class SetMediaRate extends ControlBase {

    public SetMediaRate(){
        super(21, new int[]{ 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){
        int mediaHandle = ((Integer) args[0]).intValue();
        int value = ((Integer) args[1]).intValue();

        MediaControl mediaControl = resolvePlatformResource(resolver, mediaHandle);
        // An unresolved handle returns -5. Otherwise the call always returns 0.
        if(mediaControl == null) {
            return new IntResult(-5);
        }
        mediaControl.skipToPlayItem(value);
        return new IntResult(0);
    }
}
