/*
 * Declares a single callback, handle, which receives a LayoutListener to act on.
 */
package com.taldenia.client.runtime.dispatch;

public interface Handler
{
    void handle(LayoutListener listener);
}
