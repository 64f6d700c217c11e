package com.taldenia.client.runtime.overlay;

import com.taldenia.client.bluray.media.MediaTimeUtil;
import com.taldenia.client.platform.DisplayManager;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.controls.CheckBox;
import com.taldenia.client.runtime.dispatch.media.PlaybackControl;
import com.taldenia.client.runtime.dispatch.layout.ResourceFit;
import com.taldenia.client.runtime.dispatch.playback.model.state.StateData;
import com.taldenia.client.runtime.engine.util.Resettable;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;
import com.taldenia.client.runtime.resource.model.Resource;

/**
 * Drives a MediaControl player as overlay box type 12. Position, size, fit, rotation and mute live
 * in a shared StateData; setters write there and, for position, size and fit, pass the values on
 * to the player. Times move between display and player units through MediaTimeUtil, using the rate
 * of the last loaded PlaylistRequest, while -1 and 0 pass unchanged. Event 3085 stops playback and
 * either clears the request or loads a new one, applying the stored state to the player on the
 * first load only; removal closes the player.
 */
public class MediaTimeline extends AbstractBox implements ResourceListener, PlaybackControl, Resettable, CheckBox {
	
	private final StateData state;
	
	private final MediaControl player;
	
	private final DisplayManager owner;
	
	private boolean initialized = false;
	/**
	 * Rate of the current PlaylistRequest, -1 when no media is loaded; toDisplayTime and
	 * toStoredTime use it.
	 */
	private float rate = -1.0F;
	
	public MediaTimeline(StateData state, int id, MediaControl player, DisplayManager manager, KeyClassifier keyClassifier) {
		super(12, id, keyClassifier);
		this.state = state;
		this.player = player;
		this.owner = manager;
	}
	
	public final MediaControl getPlayer() {
		return this.player;
	}
	
	public boolean isReady() {
		return this.player.isReady();
	}
	
	public final int getSelectedIndex() {
		// Gives -1 while the player is not ready.
		return this.isReady() ? this.toDisplayTime(this.player.getMediaTime()) : -1;
	}
	
	public int getDuration() {
		return this.toDisplayTime(this.player.getDuration());
	}
	
	public final void seekTo(int time) {
		// Sets the player's end time; the current media time is not moved.
		this.player.setEndTime(this.toStoredTime(time));
	}
	
	public final int getEnd() {
		// An end time of -1 means none was set, so the full duration is reported.
		return this.player.getEndTime() == -1 ? this.getDuration()
				: this.toDisplayTime(this.player.getEndTime());
	}
	
	public int getStart() {
		return this.isReady() ? 0 : -1;
	}
	
	public void setSelectedWidth(int time) {
		int storedTime = this.toStoredTime(time);
		// Returns early when the start time already has this value, so neither the start nor the
		// media time is touched.
		if (this.player.getStartTime() == storedTime) {
			return;
		}
		
		this.player.setStartTime(storedTime);
		// The media time is set too, unless the value equals the mode kept in the shared state.
		if (storedTime != this.state.mode) {
			this.player.setMediaTime(storedTime);
		}
		
	}
	
	public int getSelectedWidth() {
		return this.isReady() ? this.toDisplayTime(this.player.getStartTime()) : -1;
	}
	
	public void play() {
		this.player.play();
	}
	
	public void stop() {
		this.player.stop();
	}
	
	public boolean isPlaying() {
		return this.player.isPlaying();
	}
	
	/**
	 * Native functions 12,1 (play), 12,2 (stop) and 12,7 (playing).
	 */
	public void reset() {
		this.play();
	}
	
	public void resetAll() {
		this.stop();
	}
	
	public boolean isChecked() {
		return this.isPlaying();
	}
	
	public void pause() {
		this.player.pause();
	}
	
	public void setLeftPosition(int time) {
		this.player.setMediaTime(this.toStoredTime(time));
	}
	
	public void setScale(int percentage) {
		// The value is divided by 1000 and rounded half up: 1500 becomes 1.5 and then 2, while
		// 1499 becomes 1. setRotation reduces its angle the same way for the reverse rate.
		long scaled = Math.round((float) percentage / 1000.0F);
		this.player.setRate(scaled);
	}
	
	public void setRotation(int angle) {
		long normalized = Math.round((float) angle / 1000.0F);
		this.player.setReverseRate(normalized);
	}
	
	public int getStoredWidth() {
		return this.state.width;
	}
	
	public void setStoredWidth(int width) {
		this.state.width = width;
		// The player takes width and height together, so both stored values are sent;
		// setStoredHeight, setX and setY do the same for their pairs.
		this.player.setSize(this.state.width, this.state.height);
	}
	
	public int getFit() {
		return this.state.fit;
	}
	
	public final void setFit(int fit) {
		this.state.fit = fit;
		this.player.setResourceFit(ResourceFit.fromCode(fit));
	}
	
	public int getLevel() {
		return this.state.level;
	}
	
	public int getOffset() {
		return this.state.offset;
	}
	
	public void setY(int y) {
		this.state.y = y;
		this.player.setPosition(this.state.x, this.state.y);
	}
	
	public int getX() {
		return this.state.x;
	}
	
	public void setX(int x) {
		this.state.x = x;
		this.player.setPosition(this.state.x, this.state.y);
	}
	
	public int getY() {
		return this.state.y;
	}
	
	public int getStoredRotation() {
		return this.state.rotation;
	}
	
	public void setStoredRotation(int angle) {
		this.state.rotation = angle;
	}
	
	public boolean isMuted() {
		return this.state.muted;
	}
	
	public void setMuted(boolean muted) {
		this.state.muted = muted;
	}
	
	public int getDisplayHeight() {
		return this.owner.getResolution().height;
	}
	
	public void setAnchorX(int unused) {
	}
	
	public void setAnchorY(int unused) {
	}
	
	public void setBaseline(int width) {
	}
	
	public int getStepCount() {
		return 1;
	}
	
	public int getDisplayWidth() {
		return this.owner.getResolution().width;
	}
	
	public void setOpacity(int opacity) {
	}
	
	public void setStoredHeight(int height) {
		this.state.height = height;
		this.player.setSize(this.state.width, this.state.height);
	}
	
	public int getStoredHeight() {
		return this.state.height;
	}
	
	public void setLoop(boolean loop) {
	}
	
	public void onDataChanged(Resource resource, int eventCode) {
		// Other event codes are ignored.
		if (eventCode == 3085) {
			this.stop();
			if (NoResource.INSTANCE.equals(resource)) {
				this.clearMedia();
			} else {
				PlaylistRequest player = (PlaylistRequest) resource;
				// The rate is stored before applyInitialState so the time conversion in
				// setSelectedWidth uses the new playlist's rate, and the request reaches the
				// player only after the stored state is applied.
				this.rate = player.getRate();
				this.applyInitialState();
				this.player.setPlaybackRequest(player);
			}
			
		}
		
	}
	
	private void applyInitialState() {
		// Runs once per instance; later loads skip it.
		if (!this.initialized) {
			this.setX(this.state.x);
			this.setY(this.state.y);
			this.setStoredWidth(this.state.width);
			this.setStoredHeight(this.state.height);
			this.setFit(this.state.fit);
			this.setSelectedWidth(this.state.mode);
			this.setMuted(this.state.autoStart);
			this.initialized = true;
		}
		
	}
	
	private void clearMedia() {
		this.rate = -1.0F;
		this.player.setPlaybackRequest(null);
	}
	
	public void rebuildPlayer() {
		this.player.rebuildPlayer();
	}
	
	public void onRemoved() {
		super.onRemoved();
		this.player.close();
	}
	
	private int toDisplayTime(int time) {
		// -1 and 0 are returned unchanged; other values are scaled by the current rate.
		return time != -1 && time != 0 ?
				MediaTimeUtil.scaleMillis(time, this.rate) : time;
	}
	
	private int toStoredTime(int time) {
		return time != -1 && time != 0 ?
				MediaTimeUtil.unscaleMillis(time, this.rate) : time;
	}

	/*
	 * Timeline property 3092 (key 20 of the screen), which DisplaySink reads and writes; no member
	 * of this class is known for it, so it is kept as set.
	 */
	private int loopCount;

	public void setLoopCount(int value) {
		this.loopCount = value;
	}

	public int getLoopCount() {
		return this.loopCount;
	}
}
