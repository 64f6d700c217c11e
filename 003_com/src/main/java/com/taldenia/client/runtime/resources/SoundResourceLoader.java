/*
 * Turns a sound name into a SoundResource. Names the storage does not treat as file URLs are
 * passed through unchanged; file URLs are resolved to a File and given to the resource as that
 * file's external URL string.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resources.sound.SoundResource;
import com.taldenia.client.runtime.storage.Storage;

import java.io.File;
import java.io.IOException;

public class SoundResourceLoader implements ResourceLoader {

    private final Storage platform;
    private final String name;

    public SoundResourceLoader(Storage platform, String name) {
        this.platform = platform;
        this.name = name;
    }

    public Resource load() throws ResourceException {

        // Non-file names never touch storage further, so this path cannot fail.
        if ( ! platform.isFileUrl(name) ) {
            return new SoundResource(name);
        }

        try {
            File file = platform.getFile(name);
            return new SoundResource(file.toURL().toExternalForm());
        } catch (IOException e) {
            // The quoted name in the message shows the exact input, including any surrounding
            // spaces.
            throw new ResourceException("Resolving sound resource file URL failed for \""
                    + name + "\": " + e);
        }

    }

}
