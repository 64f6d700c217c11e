package com.taldenia.client.platform.image;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.util.ManagedCache;

import java.util.Set;

/**
 * Used as as a simple cache of images. An image
 * can be put in the cache and then retrieved by an arbitrary id
 */
public class ImageCache  {
    /**
     * Package-visible store; all cache semantics, including removal callbacks, come from
     * ImageCacheStore.
     */
    final ManagedCache store;

    public ImageCache(RuntimeStatsTask context){
        store = createStore(context);
    }

    private static ManagedCache createStore(RuntimeStatsTask context) {
        return new ImageCacheStore(context, "ImageCache");
    }

    /**
     *
     * @param id  Identifier of image
     * @param image The image to cache
     *
     * Note: Be careful to check that your image doesn't already exist in the cache, as this method overwrites
     * the image in the cache with the same key
     */
    public void put(String id, PlatformImage image) {
        // The third argument is passed through unchanged to ManagedCache.put.
        store.put(id, image, true);
    }

    /**
     * @param id Identifier of the image to retrieve.
     * @return Image from the cache
     * Returns null if no image matching the given id is in the cache.
     * An image with a key should only be loaded once into the ImageCache
     */
    public PlatformImage get(String id) {
        return (PlatformImage)store.get(id);
    }

    /**
     * Removes by the image's own key, so whatever entry currently sits under that key is removed.
     */
    public void remove(PlatformImage image) {
        store.remove(image.getKey());
    }

    /**
     * @param id - Identifier of the image to retrieve
     * @return true if ImageCache Contains an image matching the identifier
     */
    public boolean contains(String id) {
        return store.containsKey(id);
    }

    /**
     * @return Set of keys to access the images in the Cache
     */
    public Set keys() {
        // Returns the store's key set directly.
        return store.keySet();
    }

}
