package com.taldenia.client.platform.api;

import com.taldenia.client.platform.image.CachedImage;
import com.taldenia.client.platform.image.ImageCache;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.common.logging.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * Base for platform image managers; every change to the shared image cache is made while holding
 * the lock.
 */
public abstract class AbstractImageManager {

	protected static final Logger log = Logger.getLogger(AbstractImageManager.loaderClass == null ? (AbstractImageManager.loaderClass = classForName("com.taldenia.client.platform.b.a")) : AbstractImageManager.loaderClass);

	protected final ImageCache imageStore;

	protected final Object lock = new Object();

	// Lazily resolved class that names the logger
	static Class loaderClass;

	protected AbstractImageManager(ImageCache store) {
		imageStore = store;
	}

	public abstract CachedImage loadImageData(String resourceKey, byte[] data) throws ImageException;
	public abstract CachedImage createBlankImage(String resourceKey, int widthPtl, int heightPtl) throws ImageException;

	public abstract CachedImage loadImageFile(File file) throws ImageException;

	public abstract CachedImage createImageFile(File file) throws ImageException;

	public void releaseImage(CachedImage image) {
		synchronized (lock) {
			imageStore.remove(image);
		}
	}

	/**
	 * The key set is taken under the lock, but the warnings are logged outside it. Each key still
	 * in the cache is reported as an image that was never released.
	 */
	public void cleanup() {
		Set keys;
		synchronized (lock) {
			keys = imageStore.keys();
		}
		for (Iterator i = keys.iterator(); i.hasNext();)
			log.warn("Image not released before cleanup of ImageManager:" + ((String) i.next()));
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError, so a failure during the logger's static
	 * setup stops class loading.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
