/*
 * Loads nothing itself: load wraps the handle, size, scale and name in a new PlaylistRequest on
 * each call and returns it as the resource. It never throws ResourceException.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;

public class ScaledResourceLoader implements ResourceLoader {

    private final ResourceHandle2 request;
    private final String name;
    private final int size;
    private final float scale;

    public ScaledResourceLoader(ResourceHandle2 request, int size, float scale, String name) {
        this.request = request;
        this.size = size;
        this.scale = scale;
        this.name = name;
    }

    public Resource load() throws ResourceException {
        Resource player = new PlaylistRequest(request, size, scale, name);
        return player;
    }

}
