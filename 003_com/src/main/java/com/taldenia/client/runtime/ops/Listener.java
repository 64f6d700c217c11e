package com.taldenia.client.runtime.ops;

/**
 * Interface implemented by concrete listeners.
 * 
 */
public interface Listener
{
   /**
    * Called with the operation that was added; onRemoved mirrors it on removal.
    */
   void onAdded(final Operation op);

   void onRemoved(final Operation op);
}
