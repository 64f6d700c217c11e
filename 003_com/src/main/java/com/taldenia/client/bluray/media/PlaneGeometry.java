/*
 * Holds a plane's position and its horizontal and vertical scale factors, with equality and
 * hashing over all three. Every constructor copies the given point, so two instances never share
 * one. getLocation returns the live point, though, so changes made through it alter this object
 * and its hash code.
 */
package com.taldenia.client.bluray.media;

import java.awt.Point;

/**
 * Similar to java.awt.Rectangle, but without the width and height.
 */
class PlaneGeometry {
    private final Point location;
    private float horizontalScale;
    private float verticalScale;

    /**
     * Defaults to the origin with both scales at 1.0, meaning no offset and no scaling.
     */
    public PlaneGeometry() {
        this(new Point(0, 0), 1.0f, 1.0f);
    }

    public PlaneGeometry(PlaneGeometry original) {
        this(original.location, original.horizontalScale, original.verticalScale);
    }

    public PlaneGeometry(Point location, float horizontalScale, float verticalScale) {
        this.location = new Point(location);
        this.horizontalScale = horizontalScale;
        this.verticalScale = verticalScale;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(int x, int y) {
        location.setLocation(x, y);
    }

    public float getHorizontalScale() {
        return horizontalScale;
    }

    public void setHorizontalScale(float horizontalScale) {
        this.horizontalScale = horizontalScale;
    }

    public float getVerticalScale() {
        return verticalScale;
    }

    public void setVerticalScale(float verticalScale) {
        this.verticalScale = verticalScale;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (getClass() != o.getClass()))  {
            return false;
        }

        final PlaneGeometry that = (PlaneGeometry) o;
        // Float.compareTo is used instead of ==, so NaN equals NaN while 0.0f and -0.0f count as
        // different.
        if (compareFloats(that.horizontalScale, this.horizontalScale) != 0) {
            return false;
        }
        if (compareFloats(that.verticalScale, this.verticalScale) != 0) {
            return false;
        }
        if (!this.location.equals(that.location)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int result = location.hashCode();
        // Zero maps to 0 so that 0.0f and -0.0f hash alike, which keeps the hash consistent with
        // equals. Other values add their bit pattern under the usual factor of 31.
        result = 31 * result + ((horizontalScale != 0.0f)
                ? Float.floatToIntBits(horizontalScale)
                : 0);
        result = 31 * result + ((verticalScale != 0.0f)
                ? Float.floatToIntBits(verticalScale)
                : 0);

        return result;
    }

    private static int compareFloats(float f1, float f2) {
        // Boxing both values gives access to the total ordering of Float.compareTo.
        return new Float(f1).compareTo(new Float(f2));
    }

    /**
     * Provides a programmer-friendly description of the state.
     *
     * @return a String, never null.
     */
    public String toString() {
        // The values are printed as stored, with no rounding applied.
        int roundX    = getLocation().x;
        int roundY    = getLocation().y;
        float horz    = getHorizontalScale();
        float vert    = getVerticalScale();

        return new StringBuffer()
            .append("x = "     ).append(roundX)
            .append(", y = "   ).append(roundY)
            .append(", horz = ").append(horz)
            .append(", vert = ").append(vert)
            .toString();
    }
}
