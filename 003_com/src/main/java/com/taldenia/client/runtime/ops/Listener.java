package com.taldenia.client.runtime.ops;

/**
 * Interface implemented by concrete listeners.
 * 
 */
public interface Listener
{
   /**
    * Hands over an operation to be taken after all others; enqueueFirst hands one over to be taken before all others.
    */
   void enqueue(final Operation op);

   void enqueueFirst(final Operation op);
}
