/*
 * Exposes a single int size through getSize.
 */
package com.taldenia.client.runtime.core;

public interface Sized {

  int getSize();

}
