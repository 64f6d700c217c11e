/*
 * Maps a source video size, aspect ratio and requested scales to the output dimension the device
 * supports. A static block fills one table of allowed scale factors per source size, and one width
 * table per size keyed by aspect ratio and scale. scaledSize snaps each requested scale to an
 * allowed factor, looks the width up in the table and multiplies the height directly. The property
 * bluray.video.fullscreenSD, read once at class load, decides whether the SD sizes also allow
 * upscaling. Unknown sizes or unlisted combinations raise IllegalArgumentException.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.BlurayConstants;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public class VideoResolutions {
    /**
     * These four Dimension constants are the only sizes that the scale and width tables accept.
     */
    public static final Dimension ntscSize = new Dimension(720, 480);
    public static final Dimension palSize = new Dimension(720, 576);

    public static final Dimension defaultSize = BlurayConstants.HD_SIZE;
    public static final Dimension hdSize = new Dimension(1280, 720);

    private static final float[] ntscScales = new float[] {
        2.25f, 1.0f, 0.5f, 0.25f
    };
    private static final float[] palScales = new float[] {
        1.875f, 1.0f, 0.5f, 0.25f
    };
    private static final float[] defaultScales = new float[] {
        1.0f, 0.5f, 0.25f
    };

    private static final Map sizeToScales = new Hashtable(4);
    /**
     * Width tables, one per source size, map a ScaleKey of aspect ratio and horizontal scale to an
     * Integer width; tableFor picks among them.
     */
    private static final Map ntscWidths = new Hashtable(4);
    private static final Map palWidths = new Hashtable(4);
    private static final Map defaultWidths = new Hashtable(3);
    private static final Map hdWidths = new Hashtable(3);

    static {
        // The property is read before the tables are filled because it decides both the scale
        // arrays and the extra SD width entries.
        boolean fullScreenSdEnabled = isFullScreenSdEnabled();

        // Sorting must come before putScales, since the arrays are stored by reference and
        // nearestScale scans them in ascending order.
        Arrays.sort(ntscScales);
        Arrays.sort(palScales);
        Arrays.sort(defaultScales);

        // Without the property, both SD sizes share defaultScales, so their largest factor is 1.0
        // and the 2.25 and 1.875 widths are never reached.
        putScales(ntscSize, fullScreenSdEnabled ? ntscScales : defaultScales);
        putScales(palSize, fullScreenSdEnabled ? palScales : defaultScales);
        putScales(defaultSize, defaultScales);
        putScales(hdSize, defaultScales);

        // At scale 1.0 the width is the height times the aspect ratio. 480 × 4/3 gives 640, while
        // 480 × 16/9 ≈ 853 is stored as the even 852, and the 16:9 entry at 0.25 is likewise 212
        // rather than 213.
        putWidth(ntscSize, AspectRatio.FOUR_BY_THREE, 0.25f, 160);
        putWidth(ntscSize, AspectRatio.FOUR_BY_THREE, 0.5f, 320);
        putWidth(ntscSize, AspectRatio.FOUR_BY_THREE, 1.0f, 640);
        if (fullScreenSdEnabled) {
            putWidth(ntscSize, AspectRatio.FOUR_BY_THREE, 2.25f, 1440);
        }

        putWidth(ntscSize, AspectRatio.SIXTEEN_BY_NINE, 0.25f, 212);
        putWidth(ntscSize, AspectRatio.SIXTEEN_BY_NINE, 0.5f, 426);
        putWidth(ntscSize, AspectRatio.SIXTEEN_BY_NINE, 1.0f, 852);
        if (fullScreenSdEnabled) {
            putWidth(ntscSize, AspectRatio.SIXTEEN_BY_NINE, 2.25f, 1920);
        }

        // 576 × 4/3 = 768 and 576 × 16/9 = 1024, halved for each smaller scale.
        putWidth(palSize, AspectRatio.FOUR_BY_THREE, 0.25f, 192);
        putWidth(palSize, AspectRatio.FOUR_BY_THREE, 0.5f, 384);
        putWidth(palSize, AspectRatio.FOUR_BY_THREE, 1.0f, 768);
        if (fullScreenSdEnabled) {
            putWidth(palSize, AspectRatio.FOUR_BY_THREE, 1.875f, 1440);
        }

        putWidth(palSize, AspectRatio.SIXTEEN_BY_NINE, 0.25f, 256);
        putWidth(palSize, AspectRatio.SIXTEEN_BY_NINE, 0.5f, 512);
        putWidth(palSize, AspectRatio.SIXTEEN_BY_NINE, 1.0f, 1024);
        if (fullScreenSdEnabled) {
            putWidth(palSize, AspectRatio.SIXTEEN_BY_NINE, 1.875f, 1920);
        }

        // These sizes have only 16:9 entries, so a 4:3 request for them fails in lookupWidth.
        putWidth(defaultSize, AspectRatio.SIXTEEN_BY_NINE, 0.25f, 480);
        putWidth(defaultSize, AspectRatio.SIXTEEN_BY_NINE, 0.5f, 960);
        putWidth(defaultSize, AspectRatio.SIXTEEN_BY_NINE, 1.0f, 1920);

        putWidth(hdSize, AspectRatio.SIXTEEN_BY_NINE, 0.25f, 320);
        putWidth(hdSize, AspectRatio.SIXTEEN_BY_NINE, 0.5f, 640);
        putWidth(hdSize, AspectRatio.SIXTEEN_BY_NINE, 1.0f, 1280);
    }

    private VideoResolutions() {}

    /**
     * Determines the closest width available with the given device constraints.
     * Results are scaled to the lookup height but the aspect ratio is honored
     * with regards to width, scaled or not. So this method will always return
     * an even value to account for the need of two pixels instead of one for
     * each width value.
     *
     * @param sourceVideoSize the dimension of the source media.
     * @param sourceAspectRatio the aspect ratio (i.e. 4:3 or 16:9) of the source media.
     * @param horizontalScale the horizontal scale to apply.
     * @param verticalScale the vertical scale to apply.
     * @return a non-zero bound dimension.
     */
    public static Dimension scaledSize(
            Dimension sourceVideoSize,
            AspectRatio sourceAspectRatio,
            float horizontalScale,
            float verticalScale) {
        // The scales are found by source size, so an unlisted size fails here before any width
        // lookup.
        float[] scales = getScales(sourceVideoSize);
        if (scales == null) {
            throw new IllegalArgumentException("Unsupported dimension: "
                + sourceVideoSize.width + "x" + sourceVideoSize.height);
        }

        // For example, NTSC 16:9 with horizontal 0.7 and vertical 0.3 and the property off snaps
        // to 0.5 and 0.25 among 0.25, 0.5 and 1.0. That gives width 426 and height 480 × 0.25 =
        // 120.
        float nearestHorizontalScale = nearestScale(scales, horizontalScale);
        int width = lookupWidth(sourceVideoSize, sourceAspectRatio, nearestHorizontalScale);

        float nearestVerticalScale = nearestScale(scales, verticalScale);
        int height = (int) (sourceVideoSize.height * nearestVerticalScale);

        return new Dimension(width, height);
    }

    /**
     * Turns a missing table entry into an IllegalArgumentException; tableFor itself already throws
     * for an unknown size.
     */
    static int lookupWidth(Dimension sourceVideoSize,
                           AspectRatio sourceAspectRatio,
                           float horizontalScale) {
        Integer width = findWidth(sourceVideoSize, sourceAspectRatio, horizontalScale);
        if (width == null) {
            throw new IllegalArgumentException("Unsupported combination: sourceVideoSize = "
                + sourceVideoSize.width + "x" + sourceVideoSize.height
                + "; aspectRatio = " + sourceAspectRatio
                + "; horizontalScale = " + horizontalScale);
        }
        return width.intValue();
    }

    /**
     * Expects scales sorted ascending and returns the largest scale not above value, or the
     * smallest scale when value is below all of them. An empty array yields 1, and a NaN value
     * falls through to the greatest scale. The result is always an array element, so it matches
     * the float keys given to putWidth exactly.
     */
    static float nearestScale(float[] scales, float value) {
        if (scales.length == 0) {
            return 1f;
        }
        if (value <= scales[0]) {
            return scales[0];
        }

        for (int i = 1; i < scales.length; i++) {
            if (scales[i] == value) {
                return scales[i];
            }
            // For example, 2.0 among 0.25, 0.5, 1.0 and 2.25 returns 1.0, even though 2.25 is
            // nearer.
            if (value < scales[i]) {
                // Take the lesser value between the closest two
                return scales[i - 1];
            }
        }

        // The value is greater than the greatest scale, so use the greatest
        return scales[scales.length - 1];
    }

    /**
     * Only the text YES, in any case, turns the option on. An unset property or a
     * SecurityException from restricted property access leaves it off.
     */
    private static boolean isFullScreenSdEnabled() {
        try {
            return "YES".equalsIgnoreCase(System.getProperty("bluray.video.fullscreenSD"));
        } catch (SecurityException e) {
            return false;
        }
    }

    private static void putScales(Dimension size, float[] scales) {
        sizeToScales.put(size, scales);
    }

    private static float[] getScales(Dimension size) {
        return (float[]) sizeToScales.get(size);
    }

    private static void putWidth(Dimension sizeKey,
                                 AspectRatio aspectRatioKey,
                                 float horizontalScaleKey,
                                 int width) {
        Map widths = tableFor(sizeKey);
        putEntry(widths, aspectRatioKey, horizontalScaleKey, width);
    }

    private static void putEntry(Map widths,
                                 AspectRatio aspectRatioKey,
                                 float horizontalScaleKey,
                                 int width) {
        // findWidth builds a fresh ScaleKey from the same pair, so a lookup finds this entry only
        // through ScaleKey's equals and hashCode.
        ScaleKey key = new ScaleKey(aspectRatioKey, horizontalScaleKey);
        Integer targetWidth = new Integer(width);
        widths.put(key, targetWidth);
    }

    private static Integer findWidth(Dimension sizeKey,
                                     AspectRatio aspectRatioKey,
                                     float horizontalScaleKey) {
        Map widths = tableFor(sizeKey);
        ScaleKey key = new ScaleKey(aspectRatioKey, horizontalScaleKey);
        return (Integer) widths.get(key);
    }

    /**
     * Uses Dimension.equals, so any Dimension with a matching width and height selects a table,
     * not only these instances.
     */
    private static Map tableFor(Dimension sizeKey) {
        if (ntscSize.equals(sizeKey)) {
            return ntscWidths;
        } else if (palSize.equals(sizeKey)) {
            return palWidths;
        } else if (defaultSize.equals(sizeKey)) {
            return defaultWidths;
        } else if (hdSize.equals(sizeKey)) {
            return hdWidths;
        } else {
            throw new IllegalArgumentException(
                "Unsupported size: " + sizeKey.width + "x" + sizeKey.height);
        }
    }
}
