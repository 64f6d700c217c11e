package com.taldenia.client.platform.image;

import com.taldenia.client.bluray.resource.ImageResourceMonitor;
import com.taldenia.util.CacheEntry;
import com.taldenia.util.ManagedCache;

class ImageCacheStore extends ManagedCache {
    private final ImageResourceMonitor context;

    ImageCacheStore(ImageResourceMonitor context, String name) {
        super(name);
        this.context = context;
    }


    /**
     * Identity comparison: only the same CachedImage instance counts as equal.
     */
    public boolean valuesEqual(Object o1, Object o2)
    {
        return o1 == o2;
    }

    protected void onRemove(CacheEntry entry) {
        final CachedImage image = (CachedImage) entry.getValue();
        // The monitor is notified before the image is cleared, so it still sees the key and size.
        context.imageRemoved(image);
        image.clear();
    }

    public void put(Object o1, Object o2, boolean b) {
        super.put(o1, o2, b);
        CachedImage image = (CachedImage) o2;
        // Notified after the entry is stored.
        context.imageAdded(image);
    }
}
