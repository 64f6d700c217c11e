/*
 * Drives the HAVi background plane as a still-image background for UHD output. Configuration and
 * colour changes are wrapped in reserveDevice and releaseDevice, and each reservation uses a new
 * BackgroundResourceClient. One BackgroundImage field, set by setImage, is used by erase, draw and
 * dispose; createImage and createMoveableImage build images bound to this plane but do not install
 * them. dispose blackens the plane, switches it to a solid-colour configuration, releases and
 * clears the image and flushes the toolkit.
 */
package com.taldenia.client.platform.uhd;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.bluray.StillImageBackground;
import com.taldenia.client.platform.image.BackgroundImage;
import com.taldenia.client.platform.ui.Marker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import org.blurayx.uhd.ui.DynamicRangeProperty;
import org.blurayx.uhd.ui.HBackgroundConfigurationTemplateUHD;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HStillImageBackgroundConfiguration;

public class HaviBackgroundPlaneUHD implements StillImageBackground
{
	private static final Logger logger = Logger.getLogger(class$("com.taldenia.client.platform.uhd.HaviBackgroundPlaneUHD"));
	/**
	 * Fixed at class load to DynamicRangeSelector.defaultDynamicRange; setResolution passes it
	 * through adjustDynamicRange.
	 */
	private static final DynamicRangeProperty dynamicRange = DynamicRangeSelector.defaultDynamicRange;
	private final HBackgroundDevice backgroundDevice;
	private BackgroundImage image;
	
	public HaviBackgroundPlaneUHD(final HBackgroundDevice backgroundDevice)
	{
		this.backgroundDevice = backgroundDevice;
		// Failures are only logged, so construction succeeds even if the device rejects the
		// HD_SIZE configuration.
		try {
			this.setResolution(BlurayConstants.HD_SIZE);
		}
		catch (Exception ex) {
			logger.logException("HaviBackgroundPlaneUHD: ", ex);
		}
	}
	
	/**
	 * Synchronized so two setResolution calls cannot interleave their template building with the
	 * reserve, apply and release steps.
	 */
	public final synchronized void setResolution(final Dimension newResolution)
	{
		final HBackgroundConfigurationTemplateUHD template = new HBackgroundConfigurationTemplateUHD();
		template.setPreference(11, 1);
		template.setPreference(8, newResolution, 1);
		if (HaviBackgroundPlaneUHD.dynamicRange != null) {
			template.setPreference(18, DynamicRangeSelector.adjustDynamicRange(HaviBackgroundPlaneUHD.dynamicRange), 1);
		}
		// getBestConfiguration runs before the device is reserved; the reservation happens inside
		// applyConfiguration.
		this.applyConfiguration(this.backgroundDevice.getBestConfiguration(template));
	}
	
	/**
	 * Only the two HAVi exceptions are caught; the device is released in finally either way.
	 */
	private void applyConfiguration(final HBackgroundConfiguration configuration) {
		try {
			this.reserveDevice();
			final boolean result = this.backgroundDevice.setBackgroundConfiguration(configuration);
			HaviBackgroundPlaneUHD.logger.debug("HaviBackgroundPlaneUHD: " + "applyConfiguration(): " + "setBackgroundConfiguration: result = " + result);
		}
		catch (HPermissionDeniedException e) {
			logger.error("HaviBackgroundPlaneUHD: applyConfiguration(): Failed to change background plane configuration due to lack of permissions");
		}
		catch (HConfigurationException e2) {
			logger.error("HaviBackgroundPlaneUHD: applyConfiguration(): Failed to change background plane configuration");
		}
		finally {
			this.releaseDevice();
		}
	}
	
	public void dispose() {
		// Each step of dispose has its own error handling, so a failure here is logged, the device
		// is still released and dispose carries on.
		try {
			this.reserveDevice();
			this.backgroundDevice.getCurrentConfiguration().setColor(Color.black);
		}
		catch (Exception e) {
			logger.logException("HaviBackgroundPlaneUHD: dispose(): Unable to remove background image by setting color on configuration: ", e);
		}
		finally {
			this.releaseDevice();
		}
		// switchToSolidColor catches its own exceptions, so the sequence goes on to release and
		// clear the image.
		this.switchToSolidColor();
		if (this.image != null) {
			this.image.release();
		}
		try {
			this.erase();
		}
		catch (Exception e) {
			logger.logException("HaviBackgroundPlaneUHD: dispose(): Error while attempting to erase background: ", e);
		}
		this.draw(false);
		Toolkit.getDefaultToolkit().sync();
	}
	
	private void switchToSolidColor() {
		// Starts from the current configuration's template so its other preferences carry over,
		// then adds one preference before choosing.
		final HBackgroundConfigTemplate template = this.backgroundDevice.getCurrentConfiguration().getConfigTemplate();
		template.setPreference(10, 1);
		final HBackgroundConfiguration bestConfiguration = this.backgroundDevice.getBestConfiguration(template);
		// Reserved only after the configuration is chosen; black is set on the new configuration
		// once it has been applied.
		this.reserveDevice();
		try {
			this.backgroundDevice.setBackgroundConfiguration(bestConfiguration);
			bestConfiguration.setColor(Color.black);
		}
		catch (Exception e) {
			logger.logException("HaviBackgroundPlaneUHD: switchToSolidColorConfiguration(): Error while switching to solid color configuration", e);
		}
		finally {
			this.releaseDevice();
		}
	}
	
	public void erase() {
		// Re-applies the colour the current configuration already has, under a reservation, then
		// clears the image; the cast throws if the current configuration is not a still-image one.
		this.safeSetColor(((HBackgroundConfiguration)this.getConfiguration()).getColor());
		if (this.image != null) {
			this.image.clear();
		}
	}
	
	public void draw(final boolean visible) {
		if (this.image != null) {
			// Rendering happens while the device is reserved; nothing is drawn when no image is
			// set.
			this.reserveDevice();
			this.image.render(visible);
			this.releaseDevice();
		}
	}
	
	/**
	 * Permission and configuration errors are logged as warnings rather than thrown, and the
	 * device is released either way.
	 */
	private void safeSetColor(final Color color) {
		try {
			this.reserveDevice();
			this.getConfiguration().setColor(color);
		}
		catch (HPermissionDeniedException e) {
			logger.warn("HaviBackgroundPlaneUHD: " + "safeSetColor(): " + "Permission denied setting color.");
		}
		catch (HConfigurationException e2) {
			logger.warn("HaviBackgroundPlaneUHD: " + "safeSetColor(): " + "Configuration exception setting color");
		}
		finally {
			this.releaseDevice();
		}
	}
	
	public void setImage(final Marker image) {
		// The cast fails for any image that is not a BackgroundImage.
		this.image = (BackgroundImage)image;
	}
	
	public BackgroundImage createImage(final boolean onPartialScreen) {
		return new BackgroundImage(this, onPartialScreen);
	}
	
	public BackgroundImage createMoveableImage(final boolean onPartialScreen, final short x, final short y) {
		return new BackgroundImage(this, onPartialScreen);
	}
	
	public HStillImageBackgroundConfiguration getConfiguration() {
		// Throws ClassCastException when the current configuration is not an
		// HStillImageBackgroundConfiguration.
		return (HStillImageBackgroundConfiguration)this.backgroundDevice.getCurrentConfiguration();
	}
	
	public BackgroundImage getImage() {
		return this.image;
	}
	
	private void reserveDevice() {
		((HScreenDevice)backgroundDevice).reserveDevice(new BackgroundResourceClient(this));
	}
	
	private void releaseDevice() {
		((HScreenDevice)backgroundDevice).releaseDevice();
	}
	
	static Class class$(final String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
