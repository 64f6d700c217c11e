/*
 * Key for the width lookup table, pairing an aspect ratio with a horizontal scale. Two keys are
 * equal only when their aspect ratios are equal and their scales are equal under Float.compareTo,
 * so a lookup scale must match a registered value exactly.
 */
package com.taldenia.client.bluray.media.uhd;

import com.taldenia.client.bluray.media.AspectRatio;

class ScaleKey {
    private final AspectRatio aspectRatio;
    private final float horizontalScale;

    ScaleKey(AspectRatio aspectRatio, float horizontalScale) {
        this.aspectRatio = aspectRatio;
        this.horizontalScale = horizontalScale;
    }

    // compareTo floats with Java floating point comparison setting.
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;

        ScaleKey scaleKey = (ScaleKey) object;

        if (compareFloats(scaleKey.horizontalScale, horizontalScale) != 0)
            return false;
        // aspectRatio must not be null, because equals and hashCode both dereference it.
        if (!aspectRatio.equals(scaleKey.aspectRatio))
            return false;

        return true;
    }

    // hashcode floats with Java floating point comparison setting.
    public int hashCode() {
        int result = aspectRatio.hashCode();
        // +0.0f and -0.0f both hash as 0 here.
        result = 31 * result + (horizontalScale != +0.0f ? Float.floatToIntBits(horizontalScale) : 0);
        return result;
    }

    private static int compareFloats(float leftSide, float rightSide) {
        return new Float(leftSide).compareTo(new Float(rightSide));
    }
}
