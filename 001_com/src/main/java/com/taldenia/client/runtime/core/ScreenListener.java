/*
 * Callback that receives one Positionable node through handle.
 */
package com.taldenia.client.runtime.core;

public interface ScreenListener {
  void handle(Positionable node);
}
