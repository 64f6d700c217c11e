package com.taldenia.client.runtime.resource;

import a.a.a.a.a.a.a.d;

class NullSupplier
    implements d
{

    /**
     * Yields null; only the completion of the wrapping task matters.
     */
    public Object a()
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
