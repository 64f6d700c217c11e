package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.platform.ui.TextRenderer;
import com.taldenia.client.runtime.resource.ResourceKind;

/**
 * Wraps a text layout together with its font type and index.
 */
public class FontResource extends Resource {
  private final ResourceKind owner;
  private final int index;
  private final TextRenderer player;

  public FontResource(String name, TextRenderer player, ResourceKind owner, int index) {
    super(name);
    this.player = player;
    this.index = index;
    this.owner = owner;
  }

  public final TextRenderer getFont() {
    return player;
  }

  /**
   * Flushes the layout, so it must not be used after disposal.
   */
  public void dispose() {
    player.release();
  }
}
