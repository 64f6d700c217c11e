/*
 * Resource client given to the background device whenever HaviBackgroundPlaneUHD reserves it; it
 * agrees to every release request and ignores release notices.
 */
package com.taldenia.client.platform.uhd;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class BackgroundResourceClient implements ResourceClient
{
	private final HaviBackgroundPlaneUHD backgroundPlane;
	
	BackgroundResourceClient(final HaviBackgroundPlaneUHD backgroundPlane)
	{
		super();
		this.backgroundPlane = backgroundPlane;
	}
	
	public void notifyRelease(final ResourceProxy proxy)
	{
	}
	
	public void release(final ResourceProxy proxy)
	{
	}
	
	/**
	 * Returning true tells the resource manager the device may be taken away whenever another
	 * client asks.
	 */
	public boolean requestRelease(final ResourceProxy proxy, final Object requestData)
	{
		return true;
	}
}
