/*
 * File table entry that also holds a rectangle and insets read from the resdir; its extra field is
 * fixed at 0.
 */
package com.taldenia.client.runtime.resdir;

import java.awt.Insets;
import java.awt.Rectangle;

public class RectFileTableEntry extends FileTableEntry {

    private final Rectangle bounds;
    private final Insets margins;

    public RectFileTableEntry(int type, int flags, String name, String path,
                         Rectangle bounds, Insets margins) {
        super(type, flags, name, path, 0);
        this.bounds = bounds;
        this.margins = margins;
    }

    /**
     * Returns the stored Rectangle itself, so changes by a caller show in later calls.
     */
    public Rectangle getBounds() {
        return bounds;
    }

    public Insets getMargins() {
        return margins;
    }
}
