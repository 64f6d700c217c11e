/*
 * Base for all resources: a name fixed at construction plus the dispose contract that each
 * subclass must fill.
 */
package com.taldenia.client.runtime.resource.model;

public abstract class Resource implements Disposable {
  private final String name;

  public Resource(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public abstract void dispose();
}
