/*
 * Named resource pairing a PlatformImage with the rectangle and insets used for it; dispose
 * disposes the image.
 */
package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.platform.image.PlatformImage;

import java.awt.Insets;
import java.awt.Rectangle;

public class ImageResource extends Resource {
  /**
   * Filled by setBounds from the constructor's rectangle, so later changes to the caller's
   * rectangle don't reach it, but getBounds returns this same object, so changes made through it
   * do.
   */
  private final Rectangle bounds = new Rectangle();
  private final Insets insets;
  private final PlatformImage surface;

  public ImageResource(PlatformImage surface, Rectangle rectangle, Insets insets, String name) {
    super(name);
    this.surface = surface;
    this.bounds.setBounds(rectangle);
    this.insets = insets;
    // An empty rectangle is filled with the full surface size, on the copy already taken.
    if (rectangle.isEmpty())
      bounds.setBounds(0, 0, surface.getWidth(), surface.getHeight());
  }

  public PlatformImage getImage() {
    return surface;
  }

  public Rectangle getBounds() {
    return bounds;
  }

  public final Insets getInsets() {
    return insets;
  }

  public void dispose() {
    surface.dispose();
  }
}
