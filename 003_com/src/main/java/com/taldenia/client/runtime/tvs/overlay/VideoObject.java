package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.CachedOverlay;

/**
 * A cached group (object type 3).
 */
public class VideoObject extends CachedOverlay {
    private int playListMark;

    public VideoObject(int id, ImageManager images, KeyClassifier context) {
        super(id, images, context);
    }

    public void setPlayListMark(int mark) {
        playListMark = mark;
    }

    public void setOpaque(boolean opaque) {
        // Opacity is kept as the base overlay's flag.
        setFlag(opaque);
    }

    /**
     * Called once the record is read: lays the object out at its read position.
     */
    public void start() {
        // Marking the layout changed makes the next layout pass place the object at its read
        // position.
        markLayoutChanged();
    }
}
