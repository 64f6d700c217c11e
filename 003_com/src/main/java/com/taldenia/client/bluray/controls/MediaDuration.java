/*
 * Looks up a platform media control by handle and reports its rate scaled by 1000 while it plays,
 * 0 while it does not, and -5 for an unknown handle.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class MediaDuration extends ControlBase {

	public MediaDuration(){
		super(21, new int[]{ 21 });
	}

	public ScriptResult invoke(ObjectRegistry resolver, Object[] args){
		int argValue = ((Integer) args[0]).intValue();
		MediaControl mediaControl = resolvePlatformResource(resolver, argValue);
		if(mediaControl == null) {
			return new IntResult(-5);
		}
		int valueMs = 0;
		if(mediaControl.isPlaying()) {
            // Rounds to the nearest integer: a rate of 1.5 gives 1500, and a rate of 0.0004 gives
            // 0.
            valueMs = Math.round(1000f * mediaControl.getRate());
		}
		return new IntResult(valueMs);
	}
}
