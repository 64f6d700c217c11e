/*
 * Resource client that HaviVideoDriver passes to reserveDevice when it reserves the graphics
 * device. requestRelease agrees to every request, so another party can take the device, and the
 * two release callbacks take no action.
 */
package com.draratro.client.runtime.drivers;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class GraphicsReleaseClient implements ResourceClient 
{
    private final HaviVideoDriver driver;

    GraphicsReleaseClient(HaviVideoDriver driver) 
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
        return true; // We always release our graphics device.
    }
}
