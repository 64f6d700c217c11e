/*
 * An InteractiveElement built with the fixed values 15 and 0x8001, made visible at construction,
 * that reports OsdLayer.GLOBAL_LAYER as its layer.
 */
package com.taldenia.client.runtime.overlay;

import com.taldenia.client.runtime.dispatch.FunctionRegistry;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.osd.OsdLayer;

import java.awt.Rectangle;

public class DefaultPlane extends InteractiveElement {

	public DefaultPlane(final Rectangle bounds, final FunctionRegistry fnRegistry, final KeyClassifier store) {
		super(15, 0x8001, bounds, fnRegistry, store);
		this.setVisible(true);
	}

	public OsdLayer getLayer() {
		return OsdLayer.GLOBAL_LAYER;
	}

}
