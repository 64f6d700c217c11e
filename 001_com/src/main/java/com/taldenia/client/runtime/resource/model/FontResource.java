/*
 * Named resource wrapping a TextRenderer together with a ResourceKind and an index; getFont
 * returns the renderer and dispose calls its release().
 */
package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.resource.ResourceKind;

public class FontResource extends Resource {
  private final ResourceKind kind;
  private final int index;
  private final TextRenderer font;

  public FontResource(String name, TextRenderer font, ResourceKind kind, int index) {
    super(name);
    this.font = font;
    this.index = index;
    this.kind = kind;
  }

  public final TextRenderer getFont() {
    return font;
  }

  public void dispose() {
    font.release();
  }
}
