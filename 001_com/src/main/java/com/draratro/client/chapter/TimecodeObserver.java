package com.draratro.client.chapter;

import java.util.ArrayList;
import java.util.ListIterator;

import com.taldenia.client.bluray.media.event.MediaEventListener;
import com.taldenia.client.bluray.media.state.MediaState;
import com.taldenia.client.platform.api.HubEventListener;
import com.taldenia.client.runtime.syscontrol.b.ErrorLog;

/**
 * TimecodeObserver gets TC state updates from the player, and posts
 * events to the supplied listener when the event states change
 * (1024 when an event starts, 1025 when it stops).
 */

public class TimecodeObserver implements MediaEventListener
{
    private final HubEventListener  listener;  //the listener to post the event to
    /**
     * Events currently in range. This list is not cleared when events are reloaded, so old events
     * stay until their own range is left.
     */
    private ArrayList activeEvents;

    public TimecodeObserver(HubEventListener listener) {
        //save the listener
        this.listener = listener;
        activeEvents = new ArrayList();
    }

// -----------------------------------------------------------------------
// Media event listener methods.
// -----------------------------------------------------------------------

    /**
     * This method is called when the media player seeks.
     * This implementation does nothing.
     *
     * @param   time    the new time after the seek
     * @param   state   the media state when the seek occurred
     */
    public void onSeek(int time, MediaState state) {
        //do nothing
    }

    /**
     * This implementation does nothing.
     *
     * @param   isPlaying
     * @param   playRate
     * @param   state
     */
    public void onPlayStateChange(boolean isPlaying, int playRate, MediaState state) {
        //do nothing
    }

    /**
     * The method calculates if a timecode event needs to be triggered.
     *
     * @param   frameNum
     * @param   timeMs
     * @param   frameNumInTimecodeWrapPeriod
     * @param   frameRate
     * @param   mediaState
     */
    public void onTimecodeUpdate(int frameNum, int timeMs, int frameNumInTimecodeWrapPeriod, float frameRate, MediaState mediaState) {

        // Ends are posted before starts within one update, so a listener sees 1025 for events
        // leaving before 1024 for events entering. Only frameNum and frameRate are used.
        try {
            //test if current events need to be removed
            ListIterator lit = activeEvents.listIterator();

            //remove inactive events
            ArrayList toRemove = new ArrayList();

            // Removals are collected and applied after the loop instead of changing activeEvents
            // while it is being iterated.
            while (lit.hasNext()) {
                TimecodeEvent node = (TimecodeEvent)lit.next();

                if(!node.isActive(frameNum, frameRate)) {
                    toRemove.add(node); //remove the stopped play
                    listener.postEvent(1025, node.getEventNumber());
                }
            }

            if(toRemove.size() > 0 )
                activeEvents.removeAll(toRemove);

            //check if any new events need to be added
            for(int i=0; i < TimecodeEventList.size(); i++) {

                TimecodeEvent nextEvent = TimecodeEventList.get(i);

                boolean nowActive;
                try {
                    nowActive = nextEvent.isActive(frameNum, frameRate);
                }
                catch (Throwable t) {
                    ErrorLog.log("TimecodeObserver: " + t.getMessage());
                    continue;
                }

                if(nowActive)  {
                    //make sure its not already added
                    if(!activeEvents.contains(nextEvent)) {

                        // TimecodeEvent does not override equals, so contains matches identity. An
                        // event already active is not posted again until it has ended.
                        activeEvents.add(nextEvent);
                        listener.postEvent(1024, nextEvent.getEventNumber());
                    }
                }
            }
        }
        catch (Throwable t) {
            // Any failure, such as an event with no parsed start, is only logged. Events already
            // posted in this update stay posted and active.
            ErrorLog.log("TimecodeObserver: " + t.getMessage());
        }

    }//end onTimecodeUpdate
}//end class
