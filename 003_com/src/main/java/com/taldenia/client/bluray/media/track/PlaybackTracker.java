/*
 * Drives the active tracks from playback plane updates, using the superframe value as playback
 * time. Each new time forms a window with the previous one, held in lastTime, and updateTrack
 * picks the handling for sorted, paired or exclusive tracks. That handling selects items, notifies
 * listeners and sends events through the dispatcher, and pending flags on the items carry
 * selection state from one update to the next.
 */
package com.taldenia.client.bluray.media.track;

import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.bluray.media.monitor.PlaybackListener;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PlaybackTracker implements PlaybackListener {

	private final TrackDispatcher dispatcher;
	/**
	 * Starts at -1, so the first window runs from -1 to the first superframe.
	 */
	private long lastTime = -1;

	public PlaybackTracker(TrackDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void onPlaneUpdate(int superframe, int videoWidth, int videoHeight, float rate, PlaybackState state) {
		// Suspended playback or a repeated superframe does no work and leaves lastTime unchanged.
		if (!state.isSuspended() && superframe != getLastTime()) {

			Collection tracks = dispatcher.getTracks();

			synchronized (tracks) {
				for (Iterator iter = tracks.iterator(); iter.hasNext(); ) {
					Track track = (Track)iter.next();
					updateTrack(track, superframe, rate);
				}
			}

			// Updated only after all tracks have used the old value as their window start.
			setLastTime(superframe);
		}
	}

	public void onOpacityUpdate(int opacity, PlaybackState state) {
	}

	public void onFullScreenUpdate(boolean scanning, int superframe, PlaybackState state) {
	}

	void updateTrack(Track track, long playbackTime, float rate) {

		if (!dispatcher.isActive(track)) {
			return;
		}

		// Checked in this order, so a track reporting more than one kind is handled as the first
		// match; a track of none is skipped.
		if (track.isSorted()) {
			updateSortedTrack((SortedTrack)track, playbackTime, rate);
			return;
		}

		if (track.isPaired()) {
			updatePairedTrack((PairedTrack)track, playbackTime, rate);
			return;
		}

		if (track.isExclusive()) {
			updateExclusiveTrack((ExclusiveTrack)track, playbackTime, rate);
			return;
		}
	}

	void updateSortedTrack(SortedTrack track, long playbackTime, float rate) {

		boolean desc = playbackTime > lastTime;
		// Going forward from 100 to 300 with items at 150 and 250, both match and the later one,
		// 250, is chosen; going back picks the earliest.
		List selected = track.findItems(rate, Math.min(lastTime, playbackTime), Math.max(lastTime, playbackTime));

		Collections.sort(selected);

		if (selected.size() > 0) {
			TimedItem item;

			if (desc) {
				item = (TimedItem)selected.get(selected.size() - 1);
			} else {
				item = (TimedItem)selected.get(0);

			}
			track.notifyListeners(item);
			track.emitEnd(dispatcher, item);
		}
	}

	void updatePairedTrack(PairedTrack track, long playbackTime, float rate) {
		boolean desc = playbackTime < lastTime;
		long lower = Math.min(lastTime, playbackTime);
		long upper = Math.max(lastTime, playbackTime);
		RangeItem firstStart = (RangeItem)track.findFirst(rate, lower, upper);
		RangeItem firstEnd = (RangeItem)track.findLast(rate, lower, upper);
		// When playback moves backward, the boundary found last is treated as the range to close
		// and the first as the range to open.
		RangeItem start = desc ? firstEnd : firstStart;
		RangeItem end = desc ? firstStart : firstEnd;

		if (shouldEnd(start, playbackTime, rate)) {
			track.emitEnd(dispatcher, start);
			start.setPending(false);
		}
		if (shouldStart(end, playbackTime, rate)) {
			selectItem(track, end);
		}

		// Catches a range that spans the whole window with no boundary inside it, such as one left
		// unselected after a flush.
		TimedItem item = track.findPairAt(rate, lower, upper);

		if (item != null && !item.isPending()) {
			selectItem(track, item);
		}
	}

	private void selectItem(PairedTrack track, TimedItem item) {
		track.notifyListeners(item);
		track.emitEnd(dispatcher, item);
		item.setPending(true);
	}

	boolean shouldEnd(RangeItem item, long playbackTime, float rate) {
		// True for an open range when playback is at or past its end, or before its start.
		return (item != null && item.isPending()
				&& (playbackTime >= item.getEnd().toPlaybackTime(rate) || playbackTime < item.getTime().toPlaybackTime(rate)));
	}

	boolean shouldStart(RangeItem item, long playbackTime, float rate) {
		return (item != null && !item.isPending()
				&& playbackTime >= item.getTime().toPlaybackTime(rate) && playbackTime <= item.getEnd().toPlaybackTime(rate));
	}

	protected void updateExclusiveTrack(ExclusiveTrack track, long playbackTime, float rate) {

		SelectableItem item = (SelectableItem)track.findAt(rate, playbackTime);

		// Fires only when the current item is one not yet selected, and then clears pending on all
		// the others.
		if (item != null && !item.isPending()) {
			track.notifyListeners(item);
			track.emitEnd(dispatcher, item);
			item.setPending(true);
			track.deselectOthers(item);
		}
	}

	void setLastTime(long playbackTime) {
		this.lastTime = playbackTime;
	}

	long getLastTime() {
		return lastTime;
	}
}
