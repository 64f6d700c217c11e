/*
 * A java.awt.Color that serves as its own colour source and counts as transparent only when its
 * alpha is exactly 0. TRANSPARENT is one shared instance of fully transparent black.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.ui.ColorSource;

import java.awt.Color;

public class TransparentColor extends Color implements ColorSource {

    public static final TransparentColor TRANSPARENT =
        new TransparentColor(0, 0, 0, 0);

    public TransparentColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }

    public Color getColor() {
        return this;
    }

    public boolean isTransparent() {
        int a = getAlpha();
        return a == 0;
    }
}
