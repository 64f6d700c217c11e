/*
 * Exposes a BackgroundImage view as a layer: level and opacity are clamped before reaching the
 * view, and visibility changes, image changes and removal are reported to the PlaneRenderer.
 * Resource code 0x204 sets or clears the image, and start and stop each send a message carrying
 * this layer to the MessageHandler.
 */
package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.api.Lifecycle;
import com.taldenia.client.platform.ui.Marker;
import com.taldenia.client.platform.image.BackgroundImage;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.messages.HandMessage;
import com.taldenia.client.runtime.messages.HandUpdateMessage;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.dispatch.util.MathUtil;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.BackgroundImageResource;

import org.havi.ui.HBackgroundImage;

public class ImageLayer extends AbstractBox implements Lifecycle, ResourceListener {
	
	/**
	 * The priority of this layer
	 */
	private int priority;
	
	/**
	 * The associated object in the still frame
	 */
	private final BackgroundImage view;

	/**
	 * The handler that receives the start and stop messages
	 */
	private final MessageHandler owner;
	
	/**
	 * The renderer notified of still frame changes
	 */
	private final PlaneRenderer scheduler;
	


	public ImageLayer(final int id, final int priority,
			final KeyClassifier classifier, final BackgroundImage view,
			final MessageHandler owner, final PlaneRenderer scheduler) {
		super(2, id, classifier);
		this.priority = priority;
		this.view = view;
		this.owner = owner;
		this.scheduler = scheduler;
	}

	public final void setLevel(final int level) {
		// Clamped to 0..0x7fff, so 40000 becomes 32767 and -5 becomes 0.
		this.view.setLevel(MathUtil.clamp(level, 0x0, 0x7fff));
	}

	public final int getLevel() {
		return this.view.getLevel();
	}

	public final void setOpacity(final int opacity) {
		this.view.setOpacity(MathUtil.clamp(opacity, 0x0, 0x7fff));
	}

	public final int getOpacity() {
		return this.view.getOpacity();
	}

	/**
	 * The renderer is notified only when visibility actually changes.
	 */
	public final void setVisible(final boolean visible) {
		if (this.view.isVisible() != visible) {
			this.view.setVisible(visible);
			this.scheduler.onStillVisibilityChanged(this);
		}
	}

	public final boolean isVisible() {
		return this.view.isVisible();
	}

	public void onDataChanged(final Resource event, final int id) {
		// Only code 0x204 is handled; any other code is ignored.
		switch (id) {
		case 0x204:
			// A null or empty value clears the image through handleCode instead of casting, so
			// only a non-empty value is treated as an BackgroundImageResource.
			if ((event != null) && !NoResource.INSTANCE.equals(event)) {
				this.view.setBackgroundImage(((BackgroundImageResource) event).getImage());
				this.scheduler.onStillUpdated(this);
			} else {
				this.handleCode(id);
			}
	
			break;

		default:
			break;
		}
	}

	public void handleCode(final int code) {
		// Clears and notifies even if no image was set.
		if (code == 0x204) {
			this.clearImage();
			this.scheduler.onStillUpdated(this);
		}
	}

	public final void setPriority(final int priority) {
		this.priority = priority;
	}

	public final int getPriority() {
		return this.priority;
	}
	
	public final Marker getView() {
		return view;
	}
	
	/**
	 * stop sends a HandMessage and start a HandUpdateMessage; the handler does the work.
	 */
	public void stop() {
		owner.handle(new HandMessage(this));
	}

	public void start() {
		owner.handle(new HandUpdateMessage(this));
	}

	/**
	 * The superclass is disposed first, then the image is cleared and the renderer told of the
	 * removal.
	 */
	public void dispose() {
		super.dispose();
		this.clearImage();
		this.scheduler.onStillRemoved(this);
	}

	void clearImage() {
		// Releases the view before setting its image to null; a null view is skipped.
		if (view != null) {
			view.release();
			view.setBackgroundImage((HBackgroundImage)null);
		}
	}

}
