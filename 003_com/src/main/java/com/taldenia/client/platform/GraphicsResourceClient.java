/*
 * Resource client handed to the graphics device while it is reserved. It grants every release
 * request by returning true, and both release notifications do nothing.
 */
package com.taldenia.client.platform;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class GraphicsResourceClient implements ResourceClient {

    private final HaviGraphicsPlane plane;

    GraphicsResourceClient(HaviGraphicsPlane plane) {
        this.plane = plane;
    }

    public void notifyRelease(ResourceProxy proxy) {
    }

    public void release(ResourceProxy proxy) {
    }

    public boolean requestRelease(ResourceProxy proxy, Object request) {
        return true;
    }
}
