/*
 * Resource client given to the graphics device while GraphicsPlaneConfigurator changes its
 * resolution; it agrees to every release request and ignores release notices.
 */
package com.taldenia.client.platform.uhd;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class GraphicsResourceClient implements ResourceClient
{
	private final GraphicsPlaneConfigurator configurator;
	
	GraphicsResourceClient(final GraphicsPlaneConfigurator configurator)
	{
		super();
		this.configurator = configurator;
	}
	
	public void notifyRelease(final ResourceProxy proxy)
	{
	}
	
	public void release(final ResourceProxy proxy)
	{
	}
	
	/**
	 * Returning true lets the device be taken away whenever another client asks for it.
	 */
	public boolean requestRelease(final ResourceProxy proxy, final Object requestData)
	{
		return true;
	}
}
