/*
 * Single-method contract for releasing what a loaded resource holds; Resource implements it for
 * every subclass.
 */
package com.taldenia.client.runtime.resource.model;

public interface Disposable {

  void dispose();
}
