/*
 * Named resource that records an index and a scale alongside another descriptor. getSourceName
 * reads the name from that descriptor at call time, so it can differ from this resource's own
 * name. dispose does nothing.
 */
package com.taldenia.client.runtime.resource.model;

import com.taldenia.client.runtime.resource.ResourceHandle2;

public class IndexedResource extends Resource {
  private final int index;
  private final float scale;
  private final ResourceHandle2 descriptor;

  public IndexedResource(ResourceHandle2 descriptor, int index, float scale, String name) {
    super(name);
    this.descriptor = descriptor;
    this.scale = scale;
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public float getScale() {
    return scale;
  }

  public String getSourceName() {
    return descriptor.getName();
  }

  public ResourceHandle2 getDescriptor() {
    return descriptor;
  }

  public void dispose() {
  }
}
