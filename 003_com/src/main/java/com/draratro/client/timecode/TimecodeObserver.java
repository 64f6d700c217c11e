/*
 * Playback listener that turns position updates into enter and leave notifications for the loaded
 * timecode events. On each plane update it first sends 1025 with the id of each tracked event that
 * is no longer active and stops tracking it. It then sends 1024 for each loaded event that has
 * just become active. activeEvents remembers what was sent, so an event sends 1024 once per stay
 * in its window.
 */
package com.draratro.client.timecode;

import com.taldenia.client.bluray.media.monitor.PlaybackListener;
import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.platform.ui.PlatformEventSink;
import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.util.ArrayList;
import java.util.ListIterator;

public class TimecodeObserver implements PlaybackListener {
    private final PlatformEventSink eventSender;
    private ArrayList activeEvents;
    
    public TimecodeObserver(PlatformEventSink for_eventSender) {
        this.eventSender = for_eventSender;
        activeEvents = new ArrayList();
    }
    
    public void onPlaneUpdate(int time,
                              int durationMin, int durationSec,
                              float scale, PlaybackState state){
	try {
	    ListIterator i = activeEvents.listIterator();
	    ArrayList removeList = new ArrayList();
	    while(i.hasNext()) {
		TimecodeEvent event = (TimecodeEvent)i.next();
		// The scale argument serves as the frame rate. An exception here aborts the whole update,
		// unlike the per-event guard below.
		if (!event.isActive(time,(double)scale)) {
		    removeList.add(event);
		    eventSender.sendEvent(1025, event.getId());
		}
	    }
	    
	    if(removeList.size() > 0) 
		activeEvents.removeAll(removeList);
		
	    // Events are read again from TimecodeEvents on each update, so events from an earlier load
	    // that are still tracked leave only once they turn inactive.
	    for(int ii = 0; ii < TimecodeEvents.count(); ++ii) {
		TimecodeEvent event = TimecodeEvents.getEvent(ii);
		boolean active;
		// A failing event, such as one with an unparsed start, is logged and skipped so the rest
		// are still checked.
		try {
		    active = event.isActive(  time, (double)scale  );
		} catch(Throwable ep) {
		    Log.logMessage("TimecodeObserver: " + ep.getMessage());
		    continue;
		}
		// contains matches by identity, since TimecodeEvent does not override equals.
		if (active &&  activeEvents.contains(event) == false )
		    {
		        activeEvents.add(event); 
			this.eventSender.sendEvent(1024, event.getId());
		    }
		}
	    } catch(Throwable ep) {
        	Log.logMessage("TimecodeObserver: " + ep.getMessage());
    	    }
    }
    
    public void onOpacityUpdate(int time, PlaybackState state) {
    }
    
    public void onFullScreenUpdate(boolean val, int time, PlaybackState state) {
    }
}
