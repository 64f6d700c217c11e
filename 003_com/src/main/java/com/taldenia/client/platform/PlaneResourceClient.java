/*
 * Resource client tied to a background plane owner. It grants every release request by returning
 * true, and both release notifications do nothing.
 */
package com.taldenia.client.platform;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class PlaneResourceClient implements ResourceClient {

    private final HaviBackgroundPlane owner;

    PlaneResourceClient(HaviBackgroundPlane owner) {
        this.owner = owner;
    }

    public void notifyRelease(ResourceProxy proxy) {
    }

    public void release(ResourceProxy proxy) {
    }

    public boolean requestRelease(ResourceProxy proxy, Object request) {
        return true;
    }
}
