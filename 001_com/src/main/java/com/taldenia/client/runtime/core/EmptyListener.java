/*
 * Implements CloseListener with an onClose that does nothing.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.event.CloseListener;

class EmptyListener implements CloseListener {

  public void onClose() {
  }
}
