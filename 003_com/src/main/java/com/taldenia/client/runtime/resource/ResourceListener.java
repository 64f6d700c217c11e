/*
 * Callback contract for an object with an id, told of data changes and asked whether it is
 * retained.
 */
package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.dispatch.HasId;
import com.taldenia.client.runtime.resource.model.Resource;

public interface ResourceListener
    extends HasId
{

    public abstract void onDataChanged(Resource disposable, int i);

    public abstract boolean isRetained();
}
