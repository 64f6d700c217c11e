package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.runtime.dispatch.FunctionRegistry;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.osd.OsdLayer;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resource.model.NoResource;

import java.awt.Rectangle;

/**
 * Transparent plane whose state object holds the values; the volume and mute settings are also
 * pushed to the player control.
 */
public class TransparentPlane extends InteractiveElement implements ResourceListener {

	private final com.taldenia.client.runtime.state.StateData state;

	/**
	 * The object rendering the default plane
	 */
	private final PlaneArray planes;

	/**
	 * The object controlling the background audio volume and mute state
	 */
	private final PlayerControl playerControl;

	/**
	 * Construct the object
	 *
	 * @param id Object ID
	 * @param state The default object first frame parameters
	 * @param bounds The bounds of the display area
	 * @param fnRegistry The function registration object
	 * @param store The key classification store
	 * @param user The object used to control the volume and muting
	 * @param planes The object that renders the default plane
	 */
	public TransparentPlane(
			final int id,
			final com.taldenia.client.runtime.state.StateData state,
			final Rectangle bounds,
			final FunctionRegistry fnRegistry,
			final KeyClassifier store,
			final PlayerControl user,
			final PlaneArray planes) {
		super(1, id, bounds, fnRegistry, store);

		this.state = state;
		this.playerControl = user;
		this.planes = planes;

		// setVolume runs before the null check below and only calls playerControl when it is
		// set, so a null user is handled here as well.
		this.setVolume(state.initialVolume);
		this.setVisible(true);

		if (null != user) {
			user.setVolume(state.volume);
			user.setMuted(state.muted);
		}
	}

	public void onDataChanged(final Resource data, final int id) {

		switch (id) {
		case 0x102:
			// An empty value clears the planes; any other value must be a PlaneValue.
			if (NoResource.INSTANCE.equals(data)) {
				this.planes.clearPlanes();
			} else {
				this.planes.setPlanes((com.taldenia.client.runtime.resource.model.GroupResource) data);
			}
			this.markLayoutChanged();
			break;
		}
	}

	public void setAlpha(final int alpha) {
		// Values outside 0..0xFF are ignored rather than clamped, so the old value stays.
		if ((alpha >= 0) && (alpha <= 0xFF)) {
			this.state.alpha = alpha;
		}
	}

	public int getAlpha() {
		return this.state.alpha;
	}

	public void setBrightness(final int brightness) {
		if ((brightness >= 0) && (brightness <= 0xFF)) {
			this.state.brightness = brightness;
		}
	}

	public int getBrightness() {
		return this.state.brightness;
	}

	/**
	 * Stores the mute flag and sends it on to the player; isMuted reports it as 1 or 0.
	 */
	public void setMuted(final boolean mute) {
		this.state.muted = mute;
		this.playerControl.setMuted(this.state.muted);
	}

	public int isMuted() {
		return this.state.muted ? 1 : 0;
	}

	/**
	 * Clamped to 0..100 before it reaches the player, so 150 becomes 100 and -3 becomes 0.
	 */
	public void setVolume(final int scale) {
		this.state.volume = scale > 100 ? 100 : scale;
		this.state.volume = (this.state.volume < 0) ? 0 : this.state.volume;
		if (null != this.playerControl) {
			this.playerControl.setVolume(this.state.volume);
		}
	}

	public int getVolume() {
		return this.state.volume;
	}

	public void dispose() {
		super.dispose();
		this.planes.clearPlanes();
	}

	public OsdLayer getLayer() {
		return OsdLayer.SCREEN_LAYER;
	}

	public int getFrames() {
		return this.state.offset;
	}
}
