/*
 * Changes the resolution of a HAVi graphics device. setResolution builds a UHD graphics template
 * with the requested resolution and, when one is set, the adjusted dynamic range, reserves the
 * device, asks it for the best matching configuration and applies it. The device is released in
 * finally; the two HAVi exceptions are logged, while any other exception reaches the caller, where
 * HaviGraphicsPlaneUHD catches it.
 */
package com.taldenia.client.platform.uhd;

import java.awt.Dimension;

import org.blurayx.uhd.ui.HGraphicsConfigurationTemplateUHD;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenDevice;

class GraphicsPlaneConfigurator
{
	private final HGraphicsDevice device;
	private final HaviGraphicsPlaneUHD plane;
	
	public GraphicsPlaneConfigurator(final HaviGraphicsPlaneUHD plane, final HGraphicsDevice device)
	{
		super();
		this.plane = plane;
		this.device = device;
	}
	
	public Dimension getResolution() {
		// Reads the live configuration on each call, so it reflects changes made elsewhere.
		return ((HScreenConfiguration)device.getCurrentConfiguration()).getPixelResolution();
	}
	
	public void setResolution(final Dimension newResolution)
	{
		try
		{
			final HGraphicsConfigTemplate graphicsConfigTemplate = new HGraphicsConfigurationTemplateUHD();
			graphicsConfigTemplate.setPreference(8, newResolution, 1);
			if (HaviGraphicsPlaneUHD.getDynamicRange() != null)
				graphicsConfigTemplate.setPreference(18, DynamicRangeSelector.adjustDynamicRange(HaviGraphicsPlaneUHD.getDynamicRange()), 1);
			((HScreenDevice)device).reserveDevice(new GraphicsResourceClient(this));
			final HGraphicsConfiguration graphicsConfig = device.getBestConfiguration(graphicsConfigTemplate);
			// The boolean result is only logged; setResolution returns nothing, so callers cannot
			// tell whether the change took.
			boolean result = device.setGraphicsConfiguration(graphicsConfig);
			HaviGraphicsPlaneUHD.getLogger().debug("HaviGraphicsPlaneUHD: " + "setResolution(): " + "setGraphicsConfiguration: result = " + result);
		}
		catch (HPermissionDeniedException e) {
			// After either caught exception releaseDevice() still runs in the finally block, so
			// the reservation is not left held.
			HaviGraphicsPlaneUHD.getLogger().error("HaviGraphicsPlaneUHD: " + "setResolution(): " + "Failed to change graphics plane configuration due to lack of permissions");
		}
		catch (HConfigurationException e2) {
			HaviGraphicsPlaneUHD.getLogger().error("HaviGraphicsPlaneUHD: " + "setResolution(): " + "Failed to change graphics plane configuration");
		}
		finally {
			((HScreenDevice)device).releaseDevice();
		}
        
	}
}
