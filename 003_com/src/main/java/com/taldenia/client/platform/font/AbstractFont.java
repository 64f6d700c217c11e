package com.taldenia.client.platform.font;

import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.TextRenderer;

/**
 * Base of the fonts a FontManager hands out: the cache key, the style flag, the nominal height and
 * a reference count.
 */
public abstract class AbstractFont implements TextRenderer {

    private final boolean bold;
    private String key;
    private final int height;
    /**
     * Changed only under this object's monitor. release does not stop at zero, so one call too
     * many gives -1.
     */
    private int references = 0;
    protected FontManager platform;

    protected AbstractFont(boolean bold, String key, int height, FontManager platform) {
        this.bold = bold;
        this.key = key;
        this.height = height;
        this.platform = platform;
    }

    public boolean isBold() {
        return bold;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public FontManager getManager() {
        return platform;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the count after the increment, so the first retain returns 1.
     */
    public synchronized int retain() {
        return ++references;
    }

    public synchronized int release() {
        return --references;
    }

    /**
     * Gives this reference back to the manager, which disposes the font after the last one.
     */
    public void returnToHandler() {
        // Without a manager this does nothing, and the reference count is left as it is.
        if (platform != null) {
            platform.releaseFont(this);
        }
    }

    /**
     * No kerning unless a subclass overrides this.
     */
    public int getKerning(char left, char right) {
        return 0;
    }
}
