/*
 * Scales integer coordinates by a percentage and changes AWT rectangles in place; scale rounds the
 * origin down and the far edge up, so the scaled rectangle covers every pixel the original
 * touched.
 */
package com.taldenia.client.runtime.dispatch;

import java.awt.Rectangle;

public class RectangleUtil {

    private RectangleUtil() {
    }

    public static int scaleRound(final int in, final int scale) {
        // At 100 percent the float path is skipped, since it could lose precision for large
        // values.
        if (100 == scale) { return in; }

        return Math.round(scaleFloat(in, scale));
    }

    public static int scaleFloor(final int in, final int scale) {
        if (100 == scale) { return in; }

        return (int) Math.floor(scaleFloat(in, scale));
    }

    public static int scaleCeil(final int in, final int scale) {
        if (100 == scale) { return in; }

        return (int) Math.ceil(scaleFloat(in, scale));
    }

    private static float scaleFloat(final int in, final int scale) {
        return ((float) in * scale) / 100f;
    }

    public static void scale(final Rectangle rect, final int horizScale, final int vertScale) {
        final int x1 = scaleFloor(rect.x, horizScale);
        final int y1 = scaleFloor(rect.y, vertScale);

        // Width is the ceiled far edge minus the floored origin, e.g. x=3, width=3 at 50:
        // x1=floor(1.5)=1, ceil(3.0)=3, so w=2.
        final int w = scaleCeil(rect.x + rect.width, horizScale) - x1;
        final int h = scaleCeil(rect.y + rect.height, vertScale) - y1;

        rect.x = x1;
        rect.y = y1;
        rect.width = w;
        rect.height = h;
    }

    public static void translate(final Rectangle rect, final int horizDelta, final int vertDelta) {
        rect.translate(horizDelta, vertDelta);
    }

    public static void clip(final Rectangle rect, final Rectangle clip) {
        rect.setBounds(rect.intersection(clip));
    }
}
