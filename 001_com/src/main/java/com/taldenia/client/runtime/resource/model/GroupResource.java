/*
 * Named resource that serves its colour sources to the plane-source contract through getPlanes,
 * which returns the array passed to the constructor, not a copy.
 */
package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.runtime.scene.planes.PlaneSource;

/**
 * Holds an array of colours; disposal releases nothing.
 */
public class GroupResource extends Resource implements PlaneSource {
  private final ColorSource[] items;

  public GroupResource(String name, ColorSource[] items) {
    super(name);
    this.items = items;
  }

  public ColorSource[] getPlanes() {
    return items;
  }

  public void dispose() {
  }
}
