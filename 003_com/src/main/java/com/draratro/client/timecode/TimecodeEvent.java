/*
 * One timed event with a start, an optional end and an optional shift. It is built by one of three
 * configure methods from timecode strings and checked by isActive against a playback time. Without
 * an end, the event lasts duration past its start. The shift is either a clip start timecode or a
 * fixed offset and is subtracted from both bounds; clipTime is used when both are set.
 */
package com.draratro.client.timecode;

import com.taldenia.client.runtime.core.time.TimeCode;
import com.taldenia.client.runtime.syscontrol.functions.Log;

public class TimecodeEvent {
    int eventId;
    TimeCode startTime;
    TimeCode endTime;
    TimeCode clipTime;
    /**
     * -1 means no offset, and isActive checks for this value, so a real offset of -1 cannot be
     * expressed.
     */
    long offset;
    /**
     * Used only when endTime is null.
     */
    long duration;
    
    public TimecodeEvent() {
        startTime = null;
        endTime = null;
        clipTime = null;
        offset = -1;
        duration = 1000;
    }

    public int getId() { return eventId; }
    
    private void logInvalid(String s, int eventNumber) {
        Log.logMessage("Event number: " + eventNumber + ": Invalid Timecode: " + s);
    }
    
    public boolean isActive(int msTime, double fps) {
	// A start timecode that failed to parse leaves startTime null and throws here. Both bounds go
	// through TimeUtil.roundToFrame and are inclusive.
	long startEventMs = TimeUtil.roundToFrame(startTime.toFrames(fps),fps);
	long endEventMs = 0;
	if (endTime == null)
    	    endEventMs = TimeUtil.roundToFrame((startTime.toFrames(fps) + duration),fps);
	else
	    endEventMs = TimeUtil.roundToFrame(endTime.toFrames(fps),fps);
	if(clipTime != null) {
	    long clipMs = TimeUtil.roundToFrame(clipTime.toFrames(fps),fps);
	    // For example, if the rounded bounds are 10000 and 12000 and the clip value is 9000, the
	    // event is active for times 1000 through 3000.
	    return (msTime >= (startEventMs - clipMs)) && (msTime <= (endEventMs - clipMs));
	}
	else if(offset != -1) {
	    return (msTime >= (startEventMs - offset)) && (msTime <= (endEventMs - offset));
	}
	else {
	    return (msTime >= startEventMs) && (msTime <= endEventMs);
        }
    }
    
    public void configure(String s, String e, int duration, int i) {
        eventId = i;
	startTime = TimeUtil.parseTimecode(s);
	// An invalid timecode is only logged and the field stays null.
	if(startTime == null)
	    logInvalid(s, i);
	if(e == null || e.equals("")) {
	    Log.logMessage("Using default duration for event: " + i);
	    this.duration = duration;
    	    endTime = null;
        } else {
    	    endTime = TimeUtil.parseTimecode(e);
	    if(endTime == null)
	        logInvalid(e, i);
	}
    }   
    
    public void configureWithClip(String s, String e, String c, int duration, int i) {
        eventId = i;
	startTime = TimeUtil.parseTimecode(s);
	if(startTime == null)
	    logInvalid(s, i);
	if(e == null || e.equals("")) {
	    Log.logMessage("Using default duration for event: " + i);
	    this.duration = duration;
    	    endTime = null;
        } else {
	    endTime = TimeUtil.parseTimecode(e);
	    if(endTime == null)
	        logInvalid(e, i);
        }
        // The clip timecode is not checked. If it fails to parse, clipTime is null and offset is
        // still -1, so isActive uses the unshifted bounds.
        clipTime = TimeUtil.parseTimecode(c);
    }
    
    public void configureWithOffset(String s, String e, int o, int duration, int i) {
        eventId = i;
	startTime = TimeUtil.parseTimecode(s);
	if(startTime == null)
	    logInvalid(s, i);
	if(e == null || e.equals("")) {
	    Log.logMessage("Using default duration for event: " + i);
	    this.duration = duration;
        } else {
            endTime = TimeUtil.parseTimecode(e);
	    if(endTime == null)
	        logInvalid(e, i);
	}
        offset = o;
    }
}
