package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.platform.api.TextLayout;
import com.taldenia.client.runtime.resource.FontType;

/**
 * Wraps a text layout together with its font type and index.
 */
public class PlayerResource extends Resource {
  private final FontType owner;
  private final int index;
  private final TextLayout player;

  public PlayerResource(String name, TextLayout player, FontType owner, int index) {
    super(name);
    this.player = player;
    this.index = index;
    this.owner = owner;
  }

  public final TextLayout getPlayer() {
    return player;
  }

  /**
   * Flushes the layout, so it must not be used after disposal.
   */
  public void dispose() {
    player.flush();
  }
}
