package com.taldenia.client.runtime.ops;

/**
 * Interface implemented by concrete listeners.
 * 
 */
public interface Listener
{
   /**
    * Called with the operation that was added; onRemoved hands one over to be taken before all others.
    */
   void onAdded(final Operation op);

   void onRemoved(final Operation op);
}
