package com.taldenia.client.runtime.resource.model;

/**
 * Shared singleton for "no resource"; disposing it does nothing.
 */
public class NoResource implements Disposable {
  public static final Disposable INSTANCE = new NoResource();

  private NoResource() {
  }

  public String toString() {
    return "NoResource";
  }

  public void dispose() {
  }
}
