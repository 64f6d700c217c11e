/*
 * Builds UHD video configuration templates and applies them to a HAVi video device on behalf of
 * BlurayVideoPlaneUHD. Each public configure method fills a template with a screen rectangle and
 * other preferences, asks the device for its best match and hands it to applyConfiguration, which
 * reserves the device, sets the configuration and reports success. The configuration present at
 * construction is kept so that restoreConfiguration can put it back on dispose.
 */
package com.taldenia.client.platform.uhd;

import com.taldenia.client.bluray.util.ScreenFormat;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.blurayx.uhd.ui.HVideoConfigurationTemplateUHD;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreenConfiguration;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

class VideoPlaneConfigurator
{
	private final HVideoDevice device;
	/**
	 * Snapshot of the device configuration at construction; restoreConfiguration reapplies it.
	 */
	private final HVideoConfiguration currentConfiguration;
	private final HVideoConfiguration defaultConfiguration;
	
	public VideoPlaneConfigurator(final HVideoDevice videoDevice)
	{
		super();
		device = videoDevice;
		currentConfiguration = videoDevice.getCurrentConfiguration();
		defaultConfiguration = videoDevice.getDefaultConfiguration();
	}
	
	/**
	 * Reads the live configuration on each call rather than the stored snapshot.
	 */
	public Dimension getResolution() {
		return ((HScreenConfiguration)device.getCurrentConfiguration()).getPixelResolution();
	}
	
	public boolean keepResolution()
	{
		return applyKeepResolution();
	}
	
	public boolean configureRectangle(final Rectangle bounds)
	{
		// Bounds are normalised against 1920x1080, so Rectangle(960, 540, 960, 540) gives x 0.5, y
		// 0.5, w 0.5, h 0.5.
		final float x = (float)bounds.x / 1920.0f;
		final float y = (float)bounds.y / 1080.0f;
		final float w = (float)bounds.width / 1920.0f;
		final float h = (float)bounds.height / 1080.0f;
		final HVideoConfigurationTemplateUHD videoPlaneTemplate = new HVideoConfigurationTemplateUHD();
		videoPlaneTemplate.setPreference(16, new Object(), 1);
		videoPlaneTemplate.setPreference(9, new HScreenRectangle(x, y, w, h), 1);
		return applyConfiguration(device.getBestConfiguration(videoPlaneTemplate));
	}
	
	public boolean configureFullScreen() {
		final HVideoConfigurationTemplateUHD videoPlaneTemplate = new HVideoConfigurationTemplateUHD();
		// Dynamic range comes straight from BlurayVideoPlaneUHD, not through adjustDynamicRange as
		// the graphics and background planes do.
		if (BlurayVideoPlaneUHD.getDynamicRange() != null)
			videoPlaneTemplate.setPreference(18, BlurayVideoPlaneUHD.getDynamicRange(), 1);
		// The colour space preference is added only while the player is not ready, and only if the
		// static colour space was set.
		if (!PlayerRegisters.isPlayerReady() && BlurayVideoPlaneUHD.getColorSpace() != null)
			videoPlaneTemplate.setPreference(19, BlurayVideoPlaneUHD.getColorSpace(), 1);
		videoPlaneTemplate.setPreference(16, new Object(), 5);
		// The rectangle 0, 0, 1, 1 covers the whole screen in normalised coordinates.
		videoPlaneTemplate.setPreference(9, new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f), 1);
		return applyConfiguration(device.getBestConfiguration(videoPlaneTemplate));
	}
		
	public boolean resetToDefault()
	{
		final HVideoConfigurationTemplateUHD videoPlaneTemplate = new HVideoConfigurationTemplateUHD();
		// Uses the same rectangle as configureFullScreen but a different priority on both
		// preferences, and no dynamic range or colour space.
		videoPlaneTemplate.setPreference(16, new Object(), 5);
		videoPlaneTemplate.setPreference(9, new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f), 5);
		return applyConfiguration(device.getBestConfiguration(videoPlaneTemplate));
	}
	
	public boolean updateBounds(final Rectangle newVideoBounds)
	{
		// Starting from the current configuration's template keeps its other preferences; only the
		// screen rectangle is replaced.
		final HVideoConfigTemplate configTemplate = device.getCurrentConfiguration().getConfigTemplate();
		// Unlike configureRectangle, these bounds are normalised against 3840x2160, so
		// Rectangle(960, 540, 960, 540) gives 0.25 for every field.
		final float x = (float)newVideoBounds.x / 3840.0f;
		final float y = (float)newVideoBounds.y / 2160.0f;
		final float w = (float)newVideoBounds.width / 3840.0f;
		final float h = (float)newVideoBounds.height / 2160.0f;
		final HScreenRectangle rect = new HScreenRectangle(x, y, w, h);
		BlurayVideoPlaneUHD.getLogger().info("BlurayVideoPlaneUHD: " + "updateVideoBounds(): " + "HScreenRectangle is " + ScreenFormat.format(rect));
		configTemplate.setPreference(9, rect, 1);
		final HVideoConfiguration videoConfig = device.getBestConfiguration(configTemplate);
		// A null best configuration is reported as failure instead of being passed to
		// applyConfiguration.
		if (videoConfig == null) {
			BlurayVideoPlaneUHD.getLogger().warn("BlurayVideoPlaneUHD: " + "updateVideoBounds(): " + "videoDevice.getBestConfiguration() returned null!");
			return false;
		}
		return applyConfiguration(videoConfig);
	}
	
	private boolean applyKeepResolution() {
		BlurayVideoPlaneUHD.getLogger().info("BlurayVideoPlaneUHD: " + "configureKeepResolution()");
		final HVideoConfigurationTemplateUHD videoPlaneTemplate = new HVideoConfigurationTemplateUHD();
		videoPlaneTemplate.setPreference(16, new Object(), 1);
		videoPlaneTemplate.setPreference(9, new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f), 1);
		return applyConfiguration(device.getBestConfiguration(videoPlaneTemplate));
	}
	
	/**
	 * result stays false when either HAVi exception is thrown, so callers see false for refused
	 * permission or a rejected configuration; other exceptions propagate.
	 */
	private boolean applyConfiguration(final HVideoConfiguration newVideoPlaneConfig) {
        boolean result = false;
        try {
			((HScreenDevice)device).reserveDevice(new VideoResourceClient(this));
			result = device.setVideoConfiguration(newVideoPlaneConfig);
			BlurayVideoPlaneUHD.getLogger().debug("BlurayVideoPlaneUHD: " + "configure(): " + "setVideoConfiguration: result = " + result);
			((HScreenDevice)device).releaseDevice();
		}
		catch (HPermissionDeniedException e) {
			BlurayVideoPlaneUHD.getLogger().error("BlurayVideoPlaneUHD: " + "configure(): " + "Failed to change video plane configuration due to lack of permissions");
		}
		catch (HConfigurationException e2) {
			BlurayVideoPlaneUHD.getLogger().error("BlurayVideoPlaneUHD: " + "configure(): " + "Failed to change video plane configuration");
		}
		return result;
	}
	
	public void restoreConfiguration()
	{
		applyConfiguration(currentConfiguration);
	}
}
