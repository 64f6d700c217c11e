package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.platform.api.Colored;

/**
 * Holds an array of Colored items; disposal releases nothing.
 */
public class GroupResource extends Resource {
  private final Colored[] items;

  public GroupResource(String name, Colored[] items) {
    super(name);
    this.items = items;
  }

  public Colored[] getItems() {
    return items;
  }

  public void dispose() {
  }
}
