/*
 * Holds a track's items in start-time order along with its MediaTrack listeners, and turns item
 * changes into listener calls and messages. Subclasses decide selection; here findItems collects
 * the items whose time falls in a window, and findFirst and findLast pick its two ends. The send
 * methods build one event per listener under the listener lock and deliver them afterwards, and
 * reset sends start events for pending items and clears every flag.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.runtime.core.time.TimeCode;
import com.taldenia.client.runtime.messages.EndEvent;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.StartEvent2;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTrack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class Track {
	
	private final int id;
	
	protected final List items;
	
	/**
	 * Accessed under its own lock, apart from the size read as a capacity hint.
	 */
	private final Collection listeners = new HashSet();

	protected Track(int id, List items) {
		this.id = id;
		// Copies and sorts the list so the track keeps its own time-ordered, read-only items;
		// every element must be a TimedItem.
		List sorted = new ArrayList(items);
		Collections.sort(sorted);
		this.items = Collections.unmodifiableList(sorted);
	}
	
	public int getId() {
		return id;
	}
	
	public void addListener(MediaTrack evh) {

        synchronized (listeners) {
            listeners.add(evh);
        }
	}

	public void removeListener(MediaTrack evh) {

        synchronized (listeners) {
            listeners.remove(evh);
        }
	}
	
	public void emitEnd(MessageHandler sink, TimedItem item) {
		sendEndEvents(sink, item);
	}
	
	protected void sendEndEvents(MessageHandler sink, TimedItem item) {
		List events = new ArrayList(listeners.size());

        synchronized (listeners) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                // Each listener must also be an AbstractBox, because the event is addressed by its
                // id.
                AbstractBox evh = (AbstractBox)iter.next();
                events.add(new EndEvent(evh.getId(), item.getOffset()));
            }
        }
				
		// Events are sent after the lock is released, so sink handlers never run while the
		// listener lock is held.
		sendEvents(events, sink);
	}
	
	protected void sendStartEvents(MessageHandler sink, TimedItem item) {
		List events = new ArrayList(listeners.size());
        synchronized (listeners) {           
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                AbstractBox evh = (AbstractBox) iter.next();
                events.add(new StartEvent2(evh.getId(), item.getOffset()));
            }
        }
			
		sendEvents(events, sink);
	}
	
	public void notifyListeners(TimedItem item) {
		List tmp;

        synchronized (listeners) {
            // Copying first lets a listener add or remove listeners during dispatch without
            // breaking the iteration.
            tmp = new ArrayList(listeners);
        }
		
		for(Iterator iter = tmp.iterator(); iter.hasNext(); ) {
			MediaTrack lt = (MediaTrack)iter.next();	
			lt.dispatchValue(item.getOffset());
		}
	}
	
	private void sendEvents(List events, MessageHandler sink) {
		for(Iterator iter = events.iterator(); iter.hasNext(); ) {
			Message message = (Message)iter.next();
			sink.handle(message);
		}
	}
	
	public List findItems(float rate, long lastUpdateTime, long playbackTime) {
		List matches = new ArrayList();
	
		for (Iterator iter = items.iterator(); iter.hasNext(); ) {
	  		TimedItem item = (TimedItem)iter.next();
	    	addIfInRange(matches, item, lastUpdateTime, playbackTime, rate);
	  	}

	  	return matches;
	}

	protected void addIfInRange(List results, TimedItem timedItem, long lastUpdateTime, long playbackTime, float rate) {
		// Subclasses override this to change what counts as a match, as PairedTrack does to count
		// both ends of a range.
		if (isInRange(timedItem.getTime(), lastUpdateTime, playbackTime, rate)) {
	    	results.add(timedItem);
	 	}
	}

	static boolean isInRange(TimeCode timecode, long lastUpdateTime, long playbackTime, double rate) {

		long time = timecode.toPlaybackTime(rate);

		// The window is half-open: for (100, 200], a time of 100 is excluded and a time of 200 is
		// included.
		boolean beforeEnd = time > lastUpdateTime;
		boolean afterStart = time <= playbackTime;
		return (beforeEnd && afterStart);
	}

	public boolean isSorted() {
		return false;
	}
	
	public boolean isExclusive() {
		return false;
	}
	
	public boolean isPaired() {
		return false;
	}
	
	public TimedItem findLast(float rate, long lastUpdateTime, long current) {
		List matches = findItems(rate, lastUpdateTime, current);

		if (matches.size() > 0) {
			// Matches keep item order, so this is the latest matching item.
			return (TimedItem)matches.get(matches.size() - 1);
		}
			
		return null;
	}

	public TimedItem findFirst(float rate, long lastUpdateTime, long current) {
		List matches = findItems(rate, lastUpdateTime, current);

		if (matches.size() > 0) {
			return (TimedItem)matches.get(0);
		}
			
		return null;
	}
	
	public void reset(MessageHandler sink) {
		for(Iterator iter = items.iterator(); iter.hasNext(); ) {
			TimedItem item = (TimedItem)iter.next();			
			// Pending items get start events before every flag is cleared.
			if (item.isPending()) {
				sendStartEvents(sink, item);
			}
			item.setPending(false);
		}
	}
}
