/*
 * Holds a video offset and horizontal and vertical scale factors as one mutable value with value
 * equality. This lets a requested setting be compared with, or copied into, the last applied one.
 * Equality and hashing treat the floats through Float.compareTo rather than ==.
 */
package com.taldenia.client.bluray.media.uhd;

import java.awt.Point;

class ScaleAndPosition {
    /**
     * Final but mutable: setPosition changes it in place, and getPosition hands out this same
     * Point, so a caller that moves the returned Point changes this object.
     */
    private final Point position;

    private float horizontalScale;
    private float verticalScale;

    public ScaleAndPosition() {
        // Defaults to no offset and full size, with scale 1.0 on both axes.
        this(new Point(0, 0), 1.0F, 1.0F);
    }

    public ScaleAndPosition(ScaleAndPosition toCopy) {
        this(toCopy.position, toCopy.horizontalScale, toCopy.verticalScale);
    }

    public ScaleAndPosition(Point point, float horizontalScale, float verticalScale) {
        // The Point is copied, so an object built by the copy constructor never shares its
        // position with the source.
        position = new Point(point);
        this.horizontalScale = horizontalScale;
        this.verticalScale = verticalScale;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(int x, int y) {
        position.setLocation(x, y);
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

    // compareTo floats with Java floating point comparison setting.
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;

        ScaleAndPosition that = (ScaleAndPosition) object;

        // Float.compareTo makes NaN equal NaN and positive infinity equal itself, and it tells
        // -0.0 from +0.0, unlike ==.
        if (compareFloats(that.horizontalScale, horizontalScale) != 0)
            return false;
        if (compareFloats(that.verticalScale, verticalScale) != 0)
            return false;
        if (!position.equals(that.position))
            return false;

        return true;
    }

    // hashcode floats with Java floating point comparison setting.
    public int hashCode() {
        int result = position.hashCode();
        // Both +0.0f and -0.0f make != false and hash as 0. This stays consistent with equals,
        // which only needs equal objects to hash alike.
        result = 31 * result + (horizontalScale != +0.0f ? Float.floatToIntBits(horizontalScale) : 0);
        result = 31 * result + (verticalScale != +0.0f ? Float.floatToIntBits(verticalScale) : 0);
        return result;
    }

    private static int compareFloats(float leftSide, float rightSide) {
        return new Float(leftSide).compareTo(new Float(rightSide));
    }

    public String toString() {
        int x = getPosition().x;
        int y = getPosition().y;
        float horizontal = getHorizontalScale();
        float vertical = getVerticalScale();
        return new StringBuffer().append("x = ").append(x).append(", y = ").append(y)
                .append(", horz = ").append(horizontal).append(", vert = ").append(vertical).toString();
    }
}
