package com.taldenia.client.runtime.dispatch;

import java.awt.Rectangle;

/**
 * Supplies utility methods used to compute percentages for critical metrics like
 * coordinates and dimensions. Unlike functions from the {@link Math} class, the methods
 * supplied by this class shortcut the computations when the percentage is 100%, to ensure
 * that a 100% scale operation is really noop.
 *
 */

public class PercentUtil
{
    private PercentUtil()
    {}
    
    /** 
     * Computes a nearest integer value of the given percent of the specified integer.
     * If the percent is 100%, the result is the original integer regardless of the
     * absolute value.
     * 
     * @param value the absolute value to percentize.
     * @param percent the percent to compute (0-100)
     * 
     * @return the rounded percent.
     *  
     */

    public static int roundPercent(int value, int percent)
    {
        // The float path is not exact for large values. A float holds 24 bits of mantissa, so
        // 16777217 at 100% would come back as 16777216.
        if(100 == percent) {
            return value;
        }

        // Halves round upward: 5 at 50% gives 3, and -5 at 50% gives -2.
        return (int)Math.round(percentOf(value, percent));
    }
    
    /** 
     * Computes a floor integer value of the given percent of the specified integer.
     * If the percent is 100%, the result is the original integer regardless of the
     * absolute value.
     * 
     * @param value the absolute value to percentize.
     * @param percent the percent to compute (0-100)
     * 
     * @return the floored percent.
     *  
     */

    public static int floorPercent(int value, int percent)
    {
        if(100 == percent) {
            return value;
        }

        // Rounds toward negative infinity: -5 at 50% gives -3.
        return (int)Math.floor(percentOf(value, percent));
    }
    
    /** 
     * Computes a ceiling integer value of the given percent of the specified integer.
     * If the percent is 100%, the result is the original integer regardless of the
     * absolute value.
     * 
     * @param value the absolute value to percentize.
     * @param percent the percent to compute (0-100)
     * 
     * @return the ceiling percent.
     *  
     */

    public static int ceilPercent(int value, int percent)
    {
        if(100 == percent) {
            return value;
        }

        return (int)Math.ceil(percentOf(value, percent));
    }
    
    private static float percentOf(int value, int percent)
    {
        // Multiplying as float keeps the fraction and avoids int overflow, but precision drops
        // above 16777216.
        return (((float)value) * percent)/100.0f;
    }
    
    /**
     * Translates and scales the provided rectangle using x and y percent factors.
     * 
     * @param rectangle the rectangle to scale.
     * @param xPercent the horizontal scale ratio.
     * @param yPercent the vertical scale ratio.
     */
    
    public static void scaleRectangle(Rectangle rectangle, int xPercent, int yPercent)
    {
        // Left and top are floored while right and bottom are ceiled, so the result covers the
        // whole scaled area. For x 3 and width 3 at 50%: left 1, right 3, width 2.
        int left   = floorPercent(rectangle.x, xPercent);
        int top    = floorPercent(rectangle.y, yPercent);
        // Width comes from the scaled right edge rather than the scaled width, so neighbours
        // sharing an edge leave no gap.
        int width  = ceilPercent(rectangle.x + rectangle.width, xPercent) - left;
        int height = ceilPercent(rectangle.y + rectangle.height, yPercent) - top;
        
        // Fields are written only after all four results exist, because width and height read the
        // original x and y.
        rectangle.x = left;
        rectangle.y = top;
        rectangle.width = width;
        rectangle.height = height;
    }
    
    /**
     * Translates the provided rectangle by the given horizontal and vertical offsets.
     * 
     * @param rectangle the rectangle to translate.
     * @param dx the horizontal offset.
     * @param dy the vertical offset.
     */
    
    public static void translateRectangle(Rectangle rectangle, int dx, int dy)
    {
        rectangle.translate(dx, dy);
    }
    
    /**
     * Intersects the source rectangle with the clipping rectangle.
     * 
     * @param rectangle the rectangle to clip.
     * @param clip the clipping rectangle.
     */
    
    public static void clipRectangle(Rectangle rectangle, Rectangle clip)
    {
        // When the rectangles do not overlap, the rectangle becomes empty.
        rectangle.setBounds(rectangle.intersection(clip)); 
    }
}
