/*
 * Value pairing an aspect ratio with a float scale, with equals and hashCode defined so it can
 * serve as a map key.
 */
package com.taldenia.client.bluray.media;

class ScaleKey {
    private final AspectRatio aspect;
    private final float scale;

    ScaleKey(AspectRatio aspect, float scale) {
        this.aspect = aspect;
        this.scale = scale;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScaleKey that = (ScaleKey) o;

        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0.
        if (compareScales(that.scale, scale) != 0) return false;
        if (!aspect.equals(that.aspect)) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = aspect.hashCode();
        // -0.0f also hashes to 0 because the primitive comparison treats it as +0.0f; equals still
        // tells the two apart, and unequal keys may share a hash.
        result = 31 * result + (scale != +0.0f ? Float.floatToIntBits(scale) : 0);
        return result;
    }

    private static int compareScales(final float f1, final float f2) {
        return new Float(f1).compareTo(new Float(f2));
    }

    /**
     * Same as the two-argument constructor; the tag argument is not read.
     */
    ScaleKey(AspectRatio aspect, float scale, SyntheticAccessTag tag) {
        this(aspect, scale);
    }
}
