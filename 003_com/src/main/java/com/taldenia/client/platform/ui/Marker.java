package com.taldenia.client.platform.ui;

/**
 * Handle identifying an image; it has no operations of its own.
 */
public interface Marker { }
