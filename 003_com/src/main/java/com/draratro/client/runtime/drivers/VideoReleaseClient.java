/*
 * Resource client that HaviVideoDriver passes to reserveDevice when it reserves the video device
 * in setKeepResolution. requestRelease agrees to every request, and the two release callbacks take
 * no action.
 */
package com.draratro.client.runtime.drivers;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class VideoReleaseClient implements ResourceClient 
{
    private final HaviVideoDriver driver;

    VideoReleaseClient(HaviVideoDriver driver) 
    {
        this.driver = driver;
    }

    public void notifyRelease(ResourceProxy proxy) 
    {
    }

    public void release(ResourceProxy proxy) 
    {
    }

    public boolean requestRelease(ResourceProxy proxy, Object requestData) 
    {
        return true; // We always release our video device.
    }
}
