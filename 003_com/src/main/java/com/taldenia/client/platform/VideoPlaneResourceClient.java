/*
 * Resource client that VideoPlaneConfigurator passes in while it holds the video device reserved.
 * It grants every release request by returning true, and both release notifications do nothing.
 */
package com.taldenia.client.platform;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class VideoPlaneResourceClient implements ResourceClient {

    private final VideoPlaneConfigurator owner;

    VideoPlaneResourceClient(VideoPlaneConfigurator owner) {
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
