/*
 * Contract for elements that hand themselves to an ElementVisitor along with a target Executor.
 */
package com.taldenia.client.runtime.dispatch;

public interface Dispatchable
{
    void dispatch(final ElementVisitor visitor, final Executor dest);
}
