/*
 * Resource client given to the video device while VideoPlaneConfigurator applies a configuration;
 * it agrees to every release request and ignores release notices.
 */
package com.taldenia.client.platform.uhd;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

class VideoResourceClient implements ResourceClient
{
	private final VideoPlaneConfigurator configurator;
	
	VideoResourceClient(final VideoPlaneConfigurator configurator)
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
	 * Returning true lets the video device be taken away whenever another client asks.
	 */
	public boolean requestRelease(final ResourceProxy proxy, final Object requestData)
	{
		return true;
	}
}
