/*
 * Specializes the managed cache for platform images so that storing an entry registers the image
 * with the stats context, and removing one unregisters it and then clears it.
 */
package com.taldenia.client.platform.image;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.util.CacheEntry;
import com.taldenia.util.ManagedCache;

class ImageCacheStore extends ManagedCache {
    private final RuntimeStatsTask context;

    ImageCacheStore(RuntimeStatsTask context, String name) {
        super(name);
        this.context = context;
    }


    /**
     * Identity comparison: only the same PlatformImage instance counts as equal.
     */
    public boolean valuesEqual(Object o1, Object o2)
    {
        return o1 == o2;
    }

    protected void onRemove(CacheEntry entry) {
        final PlatformImage image = (PlatformImage) entry.getValue();
        context.removeImage(image);
        image.clear();
    }

    public void put(Object key, Object value, boolean replace) {
        super.put(key, value, replace);
        PlatformImage image = (PlatformImage) value;
        // Each put registers its value with the stats context, even when the key already held that
        // same image.
        context.addImage(image);
    }
}
