/*
 * Single-method callback that binds a listener to an id with an event mask.
 */
package com.taldenia.client.runtime.dispatch2;

import com.taldenia.client.runtime.resource.ResourceListener;

public interface ObjectRegistrar {

    void register(int id, ResourceListener object, int eventMask);
}
