/*
 * Callable that always returns null, giving DrainTask's FutureTask something to complete without
 * producing a value.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.Callable;

class NullSupplier
    implements Callable
{

    public Object call()
        throws Exception
    {
        return null;
    }

    NullSupplier(DrainTask owner)
    {
        this.owner = owner;
    }

    private final DrainTask owner;
}
