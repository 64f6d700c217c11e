/*
 * AWT-backed font that is never bold and whose dispose does nothing, so its AWT font stays held
 * for its lifetime.
 */
package com.taldenia.client.platform.font;

import com.taldenia.client.platform.ui.FontManager;

import java.awt.FontMetrics;

public class FixedFontMetrics extends AwtFont {
   public FixedFontMetrics(java.awt.Font font, FontMetrics metrics, String key, int pointSize, FontManager platform) {
       super(font, metrics, false, key, pointSize, platform);
   }

    public void dispose() {
    }
}
