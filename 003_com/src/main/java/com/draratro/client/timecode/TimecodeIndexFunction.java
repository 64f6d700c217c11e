/*
 * Takes a frame time and returns the index just before the first event whose start, at the focused
 * player's frame rate, lies after that time, or the last index if none does. It returns -2 when no
 * events are loaded and -3 on any error.
 */
package com.draratro.client.timecode;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class TimecodeIndexFunction extends BaseSysControl {

    public TimecodeIndexFunction() {
        super(21, new int[] { 21 } );
    }

    public ScriptResult invoke(ObjectRegistry r, Object[] a) {
	try {
		    int tcSysTime = (Integer)a[0];
		    
		    BluRayMediaPlayer player = (BluRayMediaPlayer)r.getFocus().getPlayer();                    		
		     
		    double frameRate = player.getFrameRate();
		    
		    int eventCount = TimecodeEvents.count();
		    if (eventCount <= 0)
                	return new IntResult(-2);
		    for(int i = 0; i < eventCount; ++i) {
                	TimecodeEvent evt = TimecodeEvents.getEvent(i);
                	
                	// For example, with starts at 0, 100 and 200, time 150 returns 1, time 100
                	// also returns 1 because an equal start is not later, and time -5 returns -1.
                	if (evt.startTime.toFrameCount(frameRate) > tcSysTime)
                	    return new IntResult(i-1);
                    }
                    return new IntResult(eventCount-1);
	    } catch(Throwable ep) {
		return new IntResult(-3);
	    }

    }
}
