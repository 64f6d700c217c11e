/*
 * Maps a supported source video size, an aspect ratio and a pair of requested scale factors to an
 * output pixel size. Each requested scale is first snapped to one of the registered scales by
 * nearestScale. The width then comes from a fixed table kept per source size and keyed by
 * ScaleKey, while the height is the source height times the snapped vertical scale. All tables are
 * filled once in the static initializer and are only read afterwards.
 */
package com.taldenia.client.bluray.media.uhd;

import com.taldenia.client.bluray.media.AspectRatio;
import com.taldenia.client.bluray.BlurayConstants;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public class ScaleLookupTable {
    public static final Dimension UHD_SIZE = BlurayConstants.UHD_SIZE;
    public static final Dimension HD_SIZE = BlurayConstants.HD_SIZE;

    /**
     * Shared by both registered sizes, so HD and UHD allow the same scales.
     */
    private static final float[] HORIZONTAL_SCALES;
    private static final Map scalesBySize;
    private static final Map uhdWidths;
    private static final Map hdWidths;

    static {
        HORIZONTAL_SCALES = new float[] { 1.0F, 0.5F, 0.25F };
        scalesBySize = new Hashtable(4);
        uhdWidths = new Hashtable(3);
        hdWidths = new Hashtable(3);
        // nearestScale assumes ascending order; after sorting, the array is {0.25, 0.5, 1.0}.
        Arrays.sort(HORIZONTAL_SCALES);
        registerScales(UHD_SIZE, HORIZONTAL_SCALES);
        registerScales(HD_SIZE, HORIZONTAL_SCALES);
        // Only 16:9 aspect is registered; any other aspect ratio makes lookupWidth throw.
        registerWidth(UHD_SIZE, AspectRatio.SIXTEEN_BY_NINE, 0.25F, 960);
        registerWidth(UHD_SIZE, AspectRatio.SIXTEEN_BY_NINE, 0.5F, 1920);
        registerWidth(UHD_SIZE, AspectRatio.SIXTEEN_BY_NINE, 1.0F, 3840);
        registerWidth(HD_SIZE, AspectRatio.SIXTEEN_BY_NINE, 0.25F, 480);
        registerWidth(HD_SIZE, AspectRatio.SIXTEEN_BY_NINE, 0.5F, 960);
        registerWidth(HD_SIZE, AspectRatio.SIXTEEN_BY_NINE, 1.0F, 1920);
    }

    private ScaleLookupTable() {
    }

    /**
     * Example: a UHD_SIZE source at 16:9 with horizontal 0.6 and vertical 0.3 snaps to 0.5 and
     * 0.25. That gives width 1920 from the table and a height of a quarter of the source height,
     * truncated.
     */
    public static Dimension computeSize(Dimension sourceVideoSize, AspectRatio aspectRatio, float horizontalScale, float verticalScale) {
        float[] scales = scalesFor(sourceVideoSize);
        if (scales == null)
            throw new IllegalArgumentException(new StringBuffer().append("Unsupported dimension: ").append(sourceVideoSize.width)
                    .append("x").append(sourceVideoSize.height).toString());
        horizontalScale = nearestScale(scales, horizontalScale);
        int width = lookupWidth(sourceVideoSize, aspectRatio, horizontalScale);
        verticalScale = nearestScale(scales, verticalScale);
        int height = (int) (sourceVideoSize.height * verticalScale);
        return new Dimension(width, height);
    }

    static int lookupWidth(Dimension sourceVideoSize, AspectRatio aspectRatio, float horizontalScale) {
        Integer width = findWidth(sourceVideoSize, aspectRatio, horizontalScale);
        if (width == null)
            throw new IllegalArgumentException(new StringBuffer().append("Unsupported combination: sourceVideoSize = ")
                    .append(sourceVideoSize.width).append("x").append(sourceVideoSize.height).append("; aspectRatio = ")
                    .append(aspectRatio).append("; horizontalScale = ").append(horizontalScale).toString());
        else
            return width.intValue();
    }

    // Picks the largest supported scale not above the requested one
    static float nearestScale(float[] scales, float scale) {
        if (scales.length == 0)
            return 1.0F;
        // A request below the smallest scale is raised to it, so 0.1 becomes 0.25. Anything above
        // the largest, including NaN and infinity, falls through to the last entry, 1.0. Example:
        // for 0.6 the loop passes 0.5, then stops at 1.0 and returns 0.5.
        if (scale <= scales[0])
            return scales[0];
        for (int i = 1; i < scales.length; i++) {
            if (scales[i] == scale)
                return scales[i];
            if (scale < scales[i])
                return scales[i - 1];
        }

        return scales[scales.length - 1];
    }

    private static void registerScales(Dimension dimension, float[] scales) {
        scalesBySize.put(dimension, scales);
    }

    private static float[] scalesFor(Dimension dimension) {
        // Returns null for any unregistered size, which computeSize turns into an
        // IllegalArgumentException.
        return (float[]) scalesBySize.get(dimension);
    }

    private static void registerWidth(Dimension sourceVideoSize, AspectRatio aspectRatio,
                                      float horizontalScale, int width) {
        Map widths = tableFor(sourceVideoSize);
        putWidth(widths, aspectRatio, horizontalScale, width);
    }

    private static void putWidth(Map widths, AspectRatio aspectRatio,
                                 float horizontalScale, int width) {
        ScaleKey scaleKey = new ScaleKey(aspectRatio, horizontalScale);
        // Registering the same size, aspect ratio and scale again replaces the earlier width.
        widths.put(scaleKey, new Integer(width));
    }

    private static Integer findWidth(Dimension sourceVideoSize, AspectRatio aspectRatio,
                                     float horizontalScale) {
        Map widths = tableFor(sourceVideoSize);
        ScaleKey scaleKey = new ScaleKey(aspectRatio, horizontalScale);
        // The scale must equal a registered one exactly. That holds when it comes from
        // nearestScale over the same array, but a raw value such as 0.6 finds no entry, and
        // lookupWidth then throws.
        return (Integer) widths.get(scaleKey);
    }

    private static Map tableFor(Dimension sourceVideoSize) {
        // Dimension.equals compares width and height, so any Dimension of the same size selects
        // the table.
        if (UHD_SIZE.equals(sourceVideoSize))
            return uhdWidths;
        if (HD_SIZE.equals(sourceVideoSize))
            return hdWidths;
        else
            throw new IllegalArgumentException(new StringBuffer().append("Unsupported size: ")
                    .append(sourceVideoSize.width).append("x").append(sourceVideoSize.height).toString());
    }
}
