package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.HasId;
import com.taldenia.client.runtime.dispatch.Handler;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.dispatch.LayoutListener;
import com.taldenia.client.runtime.dispatch.objects.SceneObject;

/**
 * Base for overlay items: stores a type, an id and the listener set through handle.
 */
public abstract class AbstractBox implements HasId, Handler, SceneObject {
	
	public static final LayoutListener NONE = null;
	
	protected final KeyClassifier manager;
	
	private final int type;
	private final int id;
	
	private LayoutListener payload;
	
	public LayoutListener getPayload() {
		return payload;
	}
	
	public AbstractBox(int type, int id, KeyClassifier manager) {
		this.id = id;
		this.manager = manager;
		this.type = type;
	}
	
	@Override
	public void handle(LayoutListener callback) {
		this.payload = callback;
	}
	
	public final int getType() {
		return this.type;
	}
	
	public final int getId() {
		return this.id;
	}
	
	/**
	 * Bit 15 (value 32768) of the id marks the box as retained.
	 */
	public final boolean isRetained() {
		return (this.id & 32768) != 0;
	}
	
	/**
	 * Drops the listener so a removed box no longer holds its callback.
	 */
	public void onRemoved() {
		this.payload = AbstractBox.NONE;
	}

	/**
	 * Frees what the box holds: the box's removal steps run (a media box stops its player).
	 */
	public void dispose() {
		this.onRemoved();
	}
}
