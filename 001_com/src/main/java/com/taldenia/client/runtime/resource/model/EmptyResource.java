package com.taldenia.client.runtime.resource.model;

/**
 * Named placeholder that holds nothing to release.
 */
public class EmptyResource extends Resource {

  public EmptyResource(String name) {
    super(name);
  }

  public void dispose() {
  }
}
