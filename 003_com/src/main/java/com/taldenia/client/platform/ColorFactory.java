/*
 * Builds colour sources from red, green, blue and alpha components by wrapping them in
 * TransparentColor.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.ui.ColorSource;

public class ColorFactory {
    public ColorSource createColor(int r, int g, int b, int a) {
        return new TransparentColor(r, g, b, a);
    }
}
