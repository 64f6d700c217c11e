/*
 * Named resource wrapping a HAVi background image. Disposing it flushes the image so the platform
 * can release its image data.
 */
package com.taldenia.client.runtime.resource.model;

import org.havi.ui.HBackgroundImage;

public class BackgroundImageResource extends Resource {
  private final HBackgroundImage image;

  public BackgroundImageResource(HBackgroundImage link, String name) {
    super(name);
    this.image = link;
  }

  public HBackgroundImage getImage() {
    return image;
  }

  public void dispose() {
    image.flush();
  }
}
