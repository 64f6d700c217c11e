/*
 * Makes scaled loaders: for each handle it looks up the data length and scale for the handle's
 * type in the ParsedResdir and passes them, with the handle and its name, to a new
 * ScaledResourceLoader.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resdir.ParsedResdir;

class ScaledLoaderFactory implements LoaderFactory {

    private final ParsedResdir fontMetrics;

    ScaledLoaderFactory(ParsedResdir fontMetrics) {
        this.fontMetrics = fontMetrics;
    }

    public ResourceLoader create(ResourceHandle2 handle) {
        int ds = fontMetrics.getDataLength(handle.getType());
        float scale = fontMetrics.getScale(handle.getType());

        return new ScaledResourceLoader(handle, ds, scale, handle.getName());
    }

}
