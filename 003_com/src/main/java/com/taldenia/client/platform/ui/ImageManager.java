package com.taldenia.client.platform.ui;

import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;

import java.io.File;

/**
 * Decodes and creates images; every image is kept under a key until it is released.
 */
public interface ImageManager {

	/**
	 * The key names the image until it is released; loadImageFile takes no key.
	 */
	PlatformImage loadImageFromBytes(String key, byte[] data) throws ImageException;

	PlatformImage createBlankImage(String key, int width, int height) throws ImageException;

	PlatformImage loadImageFile(File file) throws ImageException;

	/**
	 * Returns a placeholder entry for the file; its pixels are not read.
	 */
	PlatformImage decodeImageFile(File file) throws ImageException;

	/**
	 * Release each image once; cleanup reports those never released.
	 */
	void releaseImage(PlatformImage image);

	/**
	 * Reports every image not released yet.
	 */
	void cleanup();
}
