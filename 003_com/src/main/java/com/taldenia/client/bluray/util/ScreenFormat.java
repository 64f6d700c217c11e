package com.taldenia.client.bluray.util;

import org.havi.ui.HScreenRectangle;

/**
 * Text forms of screen areas for log lines.
 */
public final class ScreenFormat {

    private ScreenFormat() {
    }

    /**
     * The fields are floats, so the output reads like [x=0.0, y=0.5, w=1.0, h=0.5].
     */
    public static String format(HScreenRectangle r) {
        return "[x=" + r.x + ", y=" + r.y + ", w=" + r.width + ", h=" + r.height + "]";
    }
}
