/*
 * Makes one SoundResourceLoader per handle, sharing this factory's storage and using the handle's
 * name as the sound name.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.storage.Storage;

class SoundLoaderFactory implements LoaderFactory {

    private final Storage dataSource;

    SoundLoaderFactory(Storage dataSource) {
        this.dataSource = dataSource;
    }

    public ResourceLoader create(ResourceHandle2 queue) {
        return new SoundResourceLoader(dataSource, queue.getName());
    }

}
