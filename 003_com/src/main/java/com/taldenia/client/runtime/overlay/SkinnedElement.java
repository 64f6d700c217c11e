package com.taldenia.client.runtime.overlay;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * A scene node drawn with a style (skin): its bounds plus the style's height, padding and insets.
 */
public interface SkinnedElement {

    Rectangle getBounds();

    Style getStyle();

    /**
     * Height, padding and insets of the skin.
     */
    interface Style {

        int getHeight();

        Insets getPadding();

        Insets getInsets();
    }
}
