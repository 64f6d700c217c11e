/*
 * AWT-backed font whose dispose drops its reference to the AWT font, while cached measures and
 * width queries keep working.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.platform.ui.FontManager;

import java.awt.FontMetrics;

public class DisposableFontMetrics extends AwtFont {
    public DisposableFontMetrics(java.awt.Font font, FontMetrics metrics, String key, int pointSize, FontManager platform) {
    	super(font, metrics, false, key, pointSize, platform);
    }

    public void dispose() {
        font = null;
    }

}
