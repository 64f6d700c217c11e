/*
 * Drives the default HAVi video device, plus the graphics and background devices when dynamic
 * range is involved, to a display setup built from requested dynamic range and color space and the
 * mode, size and bounds passed to configureDisplay. The two setters only record requests;
 * configureDisplay copies them into the applied fields and then goes through configureDefault2D to
 * setKeepResolution. setKeepResolution first reconfigures graphics (HD size when keeping
 * resolution, otherwise dynamic range on graphics and background) and then builds a UHD video
 * template and applies its best match. Each device is reserved with this object as resource client
 * only around its set call.
 */
package com.draratro.client.runtime.drivers;

import com.taldenia.client.bluray.media.StereoMode;
import com.taldenia.client.platform.uhd.DynamicRangeSelector;
import com.taldenia.client.runtime.syscontrol.functions.Log;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.blurayx.uhd.ui.ColorSpaceProperty;
import org.blurayx.uhd.ui.DynamicRangeProperty;
import org.blurayx.uhd.ui.HBackgroundConfigurationTemplateUHD;
import org.blurayx.uhd.ui.HGraphicsConfigurationTemplateUHD;
import org.blurayx.uhd.ui.HVideoConfigurationTemplateUHD;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

public class VideoDriverUHD implements VideoDriver, ResourceClient {
    /**
     * Applied state, last written by configureDisplay and compared with its next arguments to skip
     * calls that change nothing.
     */
    private StereoMode displayMode;
    private boolean keepResolution;
    private Dimension videoSize;
    private Rectangle bounds;
    /**
     * Applied dynamic range and color space read by setKeepResolution and the helpers; when either
     * is null its preference is simply not added to a template.
     */
    private DynamicRangeProperty dynamicRange;
    /**
     * Pending values from the setters, which take effect only when configureDisplay applies them.
     */
    private DynamicRangeProperty requestedDynamicRange;
    private ColorSpaceProperty colorSpace;
    private ColorSpaceProperty requestedColorSpace;

    public VideoDriverUHD() {
        this.displayMode = StereoMode.UNKNOWN;
        this.keepResolution = false;
        // Starting from the invalid size means a first configureDisplay with any other size fails
        // the equality check and is applied.
        this.videoSize = new Dimension(VideoDriver.INVALID_VIDEO_SIZE);
        this.bounds = new Rectangle();
        this.dynamicRange = DynamicRangeSelector.sdr;
        this.requestedDynamicRange = DynamicRangeSelector.sdr;
        // Color space is only tracked on players that support it
        if (!PlayerRegisters.isVideoModeEnabled()) {
            this.colorSpace = DynamicRangeSelector.colorSpace;
            this.requestedColorSpace = DynamicRangeSelector.colorSpace;
        }
    }

    public boolean isPS3() {
        try {
            // A missing property makes toUpperCase throw a NullPointerException, and that, like
            // any other Throwable, is caught and reported as false.
            return System.getProperty("sony.product.name").toUpperCase().startsWith("PS3");
        } catch (Throwable th) {
            return false;
        }
    }

    private boolean isUhdSize() {
        // Only an exact 3840x2160 match counts; 1920x1080 or 3840x2161 both give false.
        return this.videoSize.width == 3840 && this.videoSize.height == 2160;
    }

    public boolean isStereoScopicMode() {
        return false;
    }

    public void setDynamicRangeProperty(DynamicRangeProperty dynamicRangeProperty) {
        // Only records the request; the unchanged-check in configureDisplay does not look at it,
        // so it is applied by the next call whose mode, flag, size or bounds differ.
        this.requestedDynamicRange = dynamicRangeProperty;
    }

    public void setColorSpaceProperty(ColorSpaceProperty colorSpaceProperty) {
        this.requestedColorSpace = colorSpaceProperty;
    }

    /**
     * setBounds and the Dimension copy give this object its own values, so later changes to the
     * caller's Rectangle or Dimension do not alter stored state.
     */
    private void applyDisplayConfiguration(StereoMode mode, boolean config, Dimension dimension, DynamicRangeProperty dynamicRangeProperty, ColorSpaceProperty colorSpaceProperty, Rectangle bounds) {
        this.displayMode = mode;
        this.keepResolution = config;
        this.bounds.setBounds(bounds);
        this.videoSize = new Dimension(dimension);
        this.dynamicRange = dynamicRangeProperty;
        this.colorSpace = colorSpaceProperty;
    }

    /**
     * Leaves colorSpace as it was, which is null if the constructor also saw video mode enabled.
     */
    private void applyDisplayConfigurationNoColor(StereoMode mode, boolean config, Dimension dimension, DynamicRangeProperty dynamicRangeProperty, Rectangle bounds) {
        this.displayMode = mode;
        this.keepResolution = config;
        this.bounds.setBounds(bounds);
        this.videoSize = new Dimension(dimension);
        this.dynamicRange = dynamicRangeProperty;
    }

    @Override
    public void configureDisplay(StereoMode mode, boolean z, Dimension dimension, Rectangle bounds) {
        Log.logMessage(new StringBuffer().append("VideoDriverUHD: configureDisplay: w = ").append(dimension.width).append(", h = ").append(dimension.height).toString());
        // Example: a repeat call with the same mode, flag, 1920x1080 size and equal bounds returns
        // here and touches no device.
        if (mode == this.displayMode && z == this.keepResolution && this.videoSize.equals(dimension) && this.bounds.equals(bounds)) {
            return;
        }
        // With video mode enabled the requested color space is not copied, so setKeepResolution
        // adds no color space preference unless one was already stored.
        if (PlayerRegisters.isVideoModeEnabled()) {
            applyDisplayConfigurationNoColor(mode, z, dimension, this.requestedDynamicRange, bounds);
        } else {
            applyDisplayConfiguration(mode, z, dimension, this.requestedDynamicRange, this.requestedColorSpace, bounds);
        }
        // Runs on every accepted change, even when only the bounds moved.
        configureDefault2D();
    }

    private void configureDefault2D() {
        Log.logMessage("VideoDriverUHD: configureDefault2D");
        // A UHD size overrides the stored flag: the call becomes setKeepResolution(false, full
        // 3840x2160), and since bounds only matter when the flag is true, the video ends up full
        // screen.
        if (isUhdSize()) {
            setKeepResolution(false, new Rectangle(0, 0, 3840, 2160));
        } else {
            setKeepResolution(this.keepResolution, this.bounds);
        }
    }

    @Override
    public boolean setKeepResolution(boolean config, Rectangle bounds) {
        try {
            // Keeping resolution puts graphics at HD size; otherwise, with a dynamic range
            // applied, graphics and background are switched to it first.
            if (config) {
                Log.logMessage(new StringBuffer().append("VideoDriverUHD: setKeepResolution(): keepRes = ").append(config).toString());
                setHDGraphics();
            } else if (this.dynamicRange != null) {
                // Both results are ignored, so a failure on either device does not stop the video
                // configuration below.
                setGraphicsForDynRange2();
                setBackgroundForDynRange2();
            }
            HVideoDevice defaultHVideoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
            HVideoConfigurationTemplateUHD videoTemplate = new HVideoConfigurationTemplateUHD();
            if (this.dynamicRange != null) {
                // Preference 18 carries the dynamic range here as well as in the graphics and
                // background helpers, so the devices are asked for matching ranges.
                videoTemplate.setPreference(18, this.dynamicRange, 1);
            }
            if (!PlayerRegisters.isVideoModeEnabled() && this.colorSpace != null) {
                videoTemplate.setPreference(19, this.colorSpace, 1);
            }
            // The only difference between the two modes in this preference is its priority, 1 when
            // keeping resolution and 5 otherwise.
            if (config) {
                videoTemplate.setPreference(16, new Object(), 1);
            } else {
                videoTemplate.setPreference(16, new Object(), 5);
            }
            if (config && bounds != null) {
                // Bounds are normalized against a 3840x2160 screen
                float left = bounds.x / 3840.0f;
                float top = bounds.y / 2160.0f;
                float width = bounds.width / 3840.0f;
                float height = bounds.height / 2160.0f;
                Log.logMessage(new StringBuffer().append("VideoDriverUHD: setKeepResolution(): Bounds: ").append(left).append(", ").append(top).append(", ").append(width).append(", ").append(height).toString());
                // Example: bounds (960, 540, 1920, 1080) become 0.25, 0.25, 0.5, 0.5, a centered
                // quarter-area rectangle.
                videoTemplate.setPreference(9, new HScreenRectangle(left, top, width, height), 1);
            } else {
                // Without keep-resolution, or with null bounds, the video covers the whole screen.
                videoTemplate.setPreference(9, new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f), 1);
            }
            HVideoConfiguration bestConfiguration = defaultHVideoDevice.getBestConfiguration(videoTemplate);
            // When no configuration matches, it returns before reserving the device.
            if (bestConfiguration == null) {
                return false;
            }
            // The device is held only for the set call and released right after.
            defaultHVideoDevice.reserveDevice(this);
            boolean videoConfiguration = defaultHVideoDevice.setVideoConfiguration(bestConfiguration);
            Log.logMessage(new StringBuffer().append("VideoDriverUHD: setKeepResolution(): setVideoConfiguration: result = ").append(videoConfiguration).toString());
            defaultHVideoDevice.releaseDevice();
            return videoConfiguration;
        } catch (Throwable th) {
            // Any Throwable, including one from a device call, is logged and turned into false.
            Log.logError(new StringBuffer().append("VideoDriverUHD: setKeepResolution: ").append(th.getMessage()).toString());
            return false;
        }
    }

    /**
     * Applies the adjusted dynamic range to the current graphics configuration; called only when
     * dynamicRange is non-null.
     */
    private boolean setGraphicsForDynRange2() {
        try {
            HGraphicsDevice defaultHGraphicsDevice = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
            HGraphicsConfigTemplate configTemplate = defaultHGraphicsDevice.getCurrentConfiguration().getConfigTemplate();
            // Only the UHD template accepts this preference; a plain HAVi template leaves graphics
            // unchanged and returns false.
            if (!(configTemplate instanceof HGraphicsConfigurationTemplateUHD)) {
                return false;
            }
            // The range is passed through adjustDynamicRange before use, unlike the video
            // template, which takes it as stored.
            configTemplate.setPreference(18, DynamicRangeSelector.adjustDynamicRange(this.dynamicRange), 1);
            HGraphicsConfiguration bestConfiguration = defaultHGraphicsDevice.getBestConfiguration(configTemplate);
            if (bestConfiguration == null) {
                return false;
            }
            // The finally block releases the device even if setGraphicsConfiguration throws.
            defaultHGraphicsDevice.reserveDevice(this);
            try {
                boolean graphicsConfiguration = defaultHGraphicsDevice.setGraphicsConfiguration(bestConfiguration);
                Log.logMessage(new StringBuffer().append("VideoDriverUHD: setGraphicsForDynRange(): result = ").append(graphicsConfiguration).toString());
                return graphicsConfiguration;
            } finally {
                defaultHGraphicsDevice.releaseDevice();
            }
        } catch (Throwable th) {
            // Fails silently; only setKeepResolution logs errors.
            return false;
        }
    }

    /**
     * Same steps as the graphics helper, applied to the background device.
     */
    private boolean setBackgroundForDynRange2() {
        try {
            HBackgroundDevice defaultHBackgroundDevice = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
            HBackgroundConfigTemplate configTemplate = defaultHBackgroundDevice.getCurrentConfiguration().getConfigTemplate();
            if (!(configTemplate instanceof HBackgroundConfigurationTemplateUHD)) {
                return false;
            }
            ((HScreenConfigTemplate) configTemplate).setPreference(18, DynamicRangeSelector.adjustDynamicRange(this.dynamicRange), 1);
            HBackgroundConfiguration bestConfiguration = defaultHBackgroundDevice.getBestConfiguration(configTemplate);
            if (bestConfiguration == null) {
                return false;
            }
            defaultHBackgroundDevice.reserveDevice(this);
            try {
                boolean backgroundConfiguration = defaultHBackgroundDevice.setBackgroundConfiguration(bestConfiguration);
                Log.logMessage(new StringBuffer().append("VideoDriverUHD: setBackgroundForDynRange(): result = ").append(backgroundConfiguration).toString());
                return backgroundConfiguration;
            } finally {
                defaultHBackgroundDevice.releaseDevice();
            }
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public boolean setHDGraphics() {
        try {
            HGraphicsDevice defaultHGraphicsDevice = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
            HGraphicsConfigTemplate configTemplate = defaultHGraphicsDevice.getCurrentConfiguration().getConfigTemplate();
            configTemplate.setPreference(8, new Dimension(1920, 1080), 1);
            if (this.dynamicRange != null && (configTemplate instanceof HGraphicsConfigurationTemplateUHD)) {
                configTemplate.setPreference(18, DynamicRangeSelector.adjustDynamicRange(this.dynamicRange), 1);
            }
            HGraphicsConfiguration bestConfiguration = defaultHGraphicsDevice.getBestConfiguration(configTemplate);
            if (bestConfiguration == null) {
                return false;
            }
            defaultHGraphicsDevice.reserveDevice(this);
            try {
                boolean graphicsConfiguration = defaultHGraphicsDevice.setGraphicsConfiguration(bestConfiguration);
                Log.logMessage(new StringBuffer().append("VideoDriverUHD: setHDGraphics(): result = ").append(graphicsConfiguration).toString());
                return graphicsConfiguration;
            } finally {
                defaultHGraphicsDevice.releaseDevice();
            }
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public boolean is3DCapable() {
        return false;
    }

    @Override
    public boolean isStereoBDJCapable() {
        return false;
    }

    @Override
    public boolean isStereoOutputCapable() {
        return false;
    }

    public boolean isProfile5() {
        return false;
    }

    @Override
    public Dimension getVideoSize() {
        // Returns a copy, so callers cannot change the stored size.
        return new Dimension(this.videoSize);
    }

    @Override
    public boolean requestRelease(ResourceProxy resourceProxy, Object obj) {
        return true;
    }

    @Override
    public void release(ResourceProxy resourceProxy) {
    }

    @Override
    public void notifyRelease(ResourceProxy resourceProxy) {
    }
}
