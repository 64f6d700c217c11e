/*
 * Singleton placeholder resource with a fixed name. The private constructor keeps INSTANCE as the
 * only object, and disposing it does nothing.
 */
package com.taldenia.client.runtime.resource.model;

public class NoResource extends Resource {
  public static final Resource INSTANCE = new NoResource();

  private NoResource() {
    super("NoResource");
  }

  public String toString() {
    return "NoResource";
  }

  public void dispose() {
  }
}
