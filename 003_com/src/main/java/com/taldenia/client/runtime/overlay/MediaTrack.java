/*
 * Decodes a Track from a binary resource delivered under code 0x901 and registers it with the
 * TrackDispatcher while enabled. Enabling and disabling add or remove the current track, and
 * dispatchValue forwards indexes to an IndexSelector looked up in the ObjectRegistry.
 */
package com.taldenia.client.runtime.overlay;

import com.taldenia.client.bluray.media.track.PairedTrack;
import com.taldenia.client.bluray.media.track.TimedItem;
import com.taldenia.client.bluray.media.track.Track;
import com.taldenia.client.bluray.media.track.TrackDispatcher;
import com.taldenia.client.runtime.dispatch.IndexListParser;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resource.model.NoResource;

public class MediaTrack extends AbstractBox implements ResourceListener {
	
	/**
	 * The controller
	 */
	private final TrackDispatcher player;
	
	/**
	 * The object containing the index selector
	 */
	private final ObjectRegistry registry;

	/**
	 * Determines if this track is enabled
	 */
	private boolean enabled = true;

	/**
	 * The index to set the selector to
	 */
	private int trackIndex;

	/**
	 * The current track
	 */
	private Track currentTrack;
	
	
	public MediaTrack(final ObjectRegistry register, final int objectId, final KeyClassifier store, final TrackDispatcher controller) {
		super(9, objectId, store);
		this.registry = register;
		this.player = controller;
	}

	/**
	 * On disable, computeBounds first ends any pending item of a paired track, then the track is
	 * removed; with no current track only the flag changes.
	 */
	public void setEnabled(final boolean flag) {
		if (this.enabled != flag) {
			this.enabled = flag;
			if (this.currentTrack != null) {
				if (this.enabled) {
					this.player.addTrack(this.currentTrack);
				} else {
					this.computeBounds();
					this.player.removeTrack(this.currentTrack);
				}
			} 
		}
	}

	public void onDataChanged(final Resource data, final int code) {

		if (!levelToOpacity(code)) {
			return;
		}
		
		// The old track is detached and removed before the new data is read, so NoResource leaves
		// no track.
		this.clearTrack();
		
		if (NoResource.INSTANCE.equals(data)) {
			this.setCurrentTrack((Track) null);
			return;
		}
		
		// Any non-empty value is assumed to be a BinaryResource; another type fails with a
		// ClassCastException after the old track is already cleared.
		final Track temp = this.decodeTrack((BinaryResource) data);
		
		// A disabled track keeps its listener and is added to the player later by
		// setEnabled(true).
		this.setCurrentTrack(temp);
		temp.addListener(this);

		if (enabled) {
			this.player.addTrack(temp);
		}

	}

	protected Track decodeTrack(final BinaryResource source) {
		final byte[] data = source.getData();
		return new IndexListParser().parse(data);
	}

	public void setTrackIndex(final int index) {
		this.trackIndex = index;
	}

	public int getTrackIndex() {
		return this.trackIndex;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Requires a current track, which setEnabled checks; only a paired track's pending item gets
	 * emitEnd and is then marked not pending.
	 */
	void computeBounds() {
		if (!currentTrack.isPaired()) {
			return;
		}

		final PairedTrack temp = (PairedTrack) this.currentTrack;
		final TimedItem item = temp.findPending();
		if (item != null) {
			this.currentTrack.emitEnd(this.player, item);
			item.setPending(false);
		}
	}

	private void clearTrack() {
		if (this.currentTrack != null) {
			this.currentTrack.removeListener(this);
			this.player.removeTrack(this.currentTrack);
			this.setCurrentTrack((Track) null);
		}
	}

	static boolean levelToOpacity(final int id) {
		// True only for code 0x901.
		return id == 0x901;
	}


	void setCurrentTrack(final Track track) {
		this.currentTrack = track;
	}

	public void dispatchValue(final int index) {
		// A trackIndex of zero or less means no selector; otherwise the object at that index is
		// cast to IndexSelector.
		if (this.trackIndex > 0) {
			((IndexSelector) this.registry.getObjectAt(this.trackIndex)).setIndex(index);
		}
	}

	/**
	 * Clearing the track after the superclass dispose also detaches this listener.
	 */
	public void dispose() {
		super.dispose();
		this.clearTrack();
	}

}
