/*
 * Wraps a HAVi video device for the UHD platform: construction pairs a ScreenConfigForwarder with
 * a VideoPlaneConfigurator, init registers the forwarder and switches to full screen, and dispose
 * unregisters it and reapplies the configuration the device had when the configurator was built.
 * The other public methods pass straight to the configurator and return its success flag. The
 * static dynamic range, colour space and logger are read by VideoPlaneConfigurator through the
 * package-level getters.
 */
package com.taldenia.client.platform.uhd;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.media.ScreenConfigForwarder;
import com.taldenia.client.platform.ui.Initializable;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.blurayx.uhd.ui.ColorSpaceProperty;
import org.blurayx.uhd.ui.DynamicRangeProperty;
import org.havi.ui.HVideoDevice;

public class BlurayVideoPlaneUHD implements Initializable
{
	private static final Logger logger = Logger.getLogger(class$("com.taldenia.client.platform.uhd.BlurayVideoPlaneUHD"));
	private static final DynamicRangeProperty dynamicRange = DynamicRangeSelector.defaultDynamicRange;
	/**
	 * Set only when the player is not ready at class load; otherwise it stays null and
	 * configureFullScreen adds no colour space preference.
	 */
	private static ColorSpaceProperty colorSpace;
	private final VideoPlaneConfigurator planeConfigurator;
	private final ScreenConfigForwarder plane;
	
	
	static {
		if (!PlayerRegisters.isPlayerReady())
			colorSpace = DynamicRangeSelector.defaultColorSpace;
	}
	
	public BlurayVideoPlaneUHD(final MessageHandler modules, final HVideoDevice videoDevice)
	{
		plane = new ScreenConfigForwarder(modules, 1010, videoDevice);
		planeConfigurator = new VideoPlaneConfigurator(videoDevice);
	}
	
	public void init()
	{
		plane.register();
		planeConfigurator.configureFullScreen();
	}
	
	public Dimension getResolution()
	{
		return planeConfigurator.getResolution();
	}

	public boolean unConfigSD()
	{
		return planeConfigurator.resetToDefault();
	}

	public boolean forceHdResolution()
	{
		return planeConfigurator.keepResolution();
	}
	
	/**
	 * Bounds are in a 1920x1080 space, so configureRectangle turns (960, 540, 960, 540) into the
	 * screen rectangle 0.5, 0.5, 0.5, 0.5.
	 */
	public boolean forceHdResolution(Rectangle bounds)
	{
		return planeConfigurator.configureRectangle(bounds);
	}
	
	public boolean followVideoResolution()
	{
		return planeConfigurator.configureFullScreen();
	}

	/**
	 * Unlike forceHdResolution(Rectangle), these bounds are scaled against 3840x2160.
	 */
	public boolean updateVideoBounds(final Rectangle newVideoBounds)
	{
		return planeConfigurator.updateBounds(newVideoBounds);
	}

	public void dispose()
	{
		plane.unregister();
		planeConfigurator.restoreConfiguration();
	}
	
	/**
	 * Loads the named class and turns ClassNotFoundException into NoClassDefFoundError, so a
	 * failure here fails static initialisation.
	 */
	static Class class$(final String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (final ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	/* package protected ->*/ static DynamicRangeProperty getDynamicRange()
	{
		return dynamicRange;
	}
	/* package protected */ static ColorSpaceProperty getColorSpace()
	{
		return colorSpace;
	}
	
	/* package protected */ static Logger getLogger()
	{
		return logger;
	}
}
