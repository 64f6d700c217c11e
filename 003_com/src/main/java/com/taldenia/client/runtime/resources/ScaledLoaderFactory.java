package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.content.ResourceHandle;
import com.taldenia.client.runtime.resdir.ParsedResdir;

/**
 * Builds scaled loaders from the data length and scale that the parsed metadata holds for the
 * handle's file tag.
 */
class ScaledLoaderFactory implements LoaderFactory {

    private final ParsedResdir fontMetrics;

    ScaledLoaderFactory(ParsedResdir fontMetrics) {
        this.fontMetrics = fontMetrics;
    }

    public ResourceLoader create(ResourceHandle handle) {
        int ds = fontMetrics.getDataLength(handle.getFileTag());
        float scale = fontMetrics.getScale(handle.getFileTag());

        return new ScaledResourceLoader(handle, ds, scale, handle.getName());
    }

}
