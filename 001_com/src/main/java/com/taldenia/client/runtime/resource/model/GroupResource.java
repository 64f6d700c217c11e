package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.platform.ui.ColorSource;

/**
 * Holds an array of colours; disposal releases nothing.
 */
public class GroupResource extends Resource {
  private final ColorSource[] items;

  public GroupResource(String name, ColorSource[] items) {
    super(name);
    this.items = items;
  }

  public ColorSource[] getItems() {
    return items;
  }

  public void dispose() {
  }
}
