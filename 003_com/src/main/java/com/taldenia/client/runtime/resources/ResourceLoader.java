package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.model.Resource;

/**
 * Produces one resource, or fails with a ResourceException carrying a code.
 */
public interface ResourceLoader {

    Resource load() throws ResourceException;

}
