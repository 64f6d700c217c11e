/*
 * Immutable record of one parsed layout: position, size, insets and the path of the image it
 * describes. LayoutParser fills it, and XmlLayoutLoader reads it to check the numbers and to load
 * the source image.
 */
package com.taldenia.client.runtime.resource.factory;

import java.awt.Insets;
import java.awt.Rectangle;

class LayoutDescriptor
{
    private final int originX;
    private final int originY;
    private final int width;
    private final int height;
    private final Insets insets;

    private final String sourcePath;


    public LayoutDescriptor(final int originX,
                            final int originY,
                            final int width,
                            final int height,
                            final Insets insets,
                            final String sourcePath)
    {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.insets = insets;
        this.sourcePath = sourcePath;
    }


    public Rectangle getBounds()
    {
        // Builds a new Rectangle on every call, so callers may change the result without affecting
        // this descriptor.
        return new Rectangle(originX, originY, width, height);
    }


    protected Insets getInsets()
    {
        // Returns the stored Insets object itself, not a copy.
        return insets;
    }


    protected String getSourcePath()
    {
        return sourcePath;
    }
}
