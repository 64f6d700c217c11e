package com.taldenia.client.bluray;

/**
 * The callback interface for the title change listeners.
 */
interface ListenerCallback {
  /**
   * Called once for each registered listener found in the registry; implementations pick start or
   * stop.
   */
  void onTitleChange(RemoteTitleChangeListener listener);
}
