/*
 * Builds a ResourceLoader for one handle; the registry keeps one per id.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.ResourceHandle2;

interface LoaderFactory {

    ResourceLoader create(ResourceHandle2 handle);

}
