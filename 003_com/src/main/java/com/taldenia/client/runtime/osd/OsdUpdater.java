package com.taldenia.client.runtime.osd;

import com.taldenia.client.platform.ui.Overlay;
import com.taldenia.client.runtime.ops.DisposeOperation;
import com.taldenia.client.runtime.ops.Listener;

/**
 * Hands a DisposeOperation for the overlay to the listener each time flush() is called.
 */
public class OsdUpdater {
   private final Listener listener;
   private final DisposeOperation operation;

   public OsdUpdater(Overlay overlay, Listener listener) {
      this.listener = listener;
      this.operation = new DisposeOperation(overlay);
   }

   public void flush() {
      this.listener.enqueue(this.operation);
   }
}
