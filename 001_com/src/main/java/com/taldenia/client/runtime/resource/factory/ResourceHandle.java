/*
 * Deferred result of resolving a request: load produces the disposable resource or throws
 * ResourceException.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.model.Disposable;

public interface ResourceHandle {

  Disposable load() throws ResourceException;
}
