package com.taldenia.client.runtime.resource;

import com.taldenia.client.runtime.dispatch.HasId;
import com.taldenia.client.runtime.resource.model.Resource;

/**
 * An object that uses a resource: it is told each time the resource's loaded value changes, with
 * the property code under which it registered the resource.
 */
public interface ResourceListener extends HasId {
    boolean isRetained();

    void onDataChanged(Resource value, int code);
}
