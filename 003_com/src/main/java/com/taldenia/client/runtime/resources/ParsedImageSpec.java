/*
 * Holds the values read from a layout file: rectangle position and size, insets and the source
 * path. toRectangle returns a new Rectangle on every call, so ImageResourceLoader resizing its
 * copy leaves the spec unchanged.
 */
package com.taldenia.client.runtime.resources;

import java.awt.Insets;
import java.awt.Rectangle;

class ParsedImageSpec {

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    private final Insets insets;
    private final String source;

    public ParsedImageSpec(int left, int top, int width, int height, Insets insets, String source) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.insets = insets;
        this.source = source;
    }

    public Rectangle toRectangle() {
        return new Rectangle(left, top, width, height);
    }

    protected Insets getInsets() {
        return insets;
    }

    protected String getSource() {
        return source;
    }
}
