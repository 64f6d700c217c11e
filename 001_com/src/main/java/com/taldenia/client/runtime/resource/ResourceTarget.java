package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.core.Sized;
import com.taldenia.client.runtime.resource.model.Disposable;

public interface ResourceTarget
    extends Sized
{

    /**
     * Receives the loaded object together with the usage id it belongs to.
     */
    public abstract void apply(Disposable disposable, int i);

    public abstract boolean isReady();
}
