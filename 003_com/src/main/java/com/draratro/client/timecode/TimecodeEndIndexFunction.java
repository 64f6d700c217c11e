/*
 * Takes a time that it compares against event frame counts at the focused player's frame rate. It
 * returns the index just before the first event whose end lies after that time, or the last index
 * if none does. It returns -2 when no events are loaded and -3 on any error.
 */
package com.draratro.client.timecode;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class TimecodeEndIndexFunction extends BaseSysControl {

    public TimecodeEndIndexFunction() {
        super(21, new int[] { 21 } );
    }

    public ScriptResult invoke(ObjectRegistry r, Object[] a) {
	try {
		    int tcSysTime = (Integer)a[0];
		    
		    // Without a focused BluRayMediaPlayer this cast or call throws, and the result is -3.
		    BluRayMediaPlayer player = (BluRayMediaPlayer)r.getFocus().getPlayer();                    		
		     
		    double frameRate = player.getFrameRate();
		    
		    int eventCount = TimecodeEvents.count();
		    if (eventCount <= 0)
                	return new IntResult(-2);
		    for(int i = 0; i < eventCount; ++i) {
                	TimecodeEvent evt = TimecodeEvents.getEvent(i);
                	
                	// An event with no endTime ends its duration after its start, as in isActive.
                	long end = evt.endTime == null ? evt.startTime.toFrameCount(frameRate) + evt.duration
                	    : evt.endTime.toFrameCount(frameRate);
                	// For example, with ends at 100, 200 and 300, time 150 returns 0 because event
                	// 1 is the first to end after it, and time 50 returns -1.
                	if (end > tcSysTime)
                	    return new IntResult(i-1);
                    }
                    return new IntResult(eventCount-1);
	    } catch(Throwable ep) {
		return new IntResult(-3);
	    }

    }
}
