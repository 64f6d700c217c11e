/*
 * Three identity-compared layer tokens; the private constructor allows no other instances.
 */
package com.taldenia.client.runtime.dispatch;

public final class Layer {
	public static final Layer BACKGROUND = new Layer();
	public static final Layer MIDDLE = new Layer();
	public static final Layer FOREGROUND = new Layer();

	private Layer() {}
}
