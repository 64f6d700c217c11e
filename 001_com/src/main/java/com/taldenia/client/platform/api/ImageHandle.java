package com.taldenia.client.platform.api;

/**
 * Handle identifying an image; it has no operations of its own.
 */
public interface ImageHandle { }
