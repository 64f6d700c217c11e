/*
 * Implements VideoDriver on the HAVi screen API. configureDisplay stores the display mode, stereo
 * flag, video size and bounds, and only when one of them changed does applyDisplayConfig choose
 * arguments for setKeepResolution. setKeepResolution may first switch graphics to 1920 by 1080
 * through applyGraphics, then builds a BD video template and applies the best matching
 * configuration on the default video device. Every capability query returns a fixed false, except
 * the system-property check.
 */
package com.draratro.client.runtime.drivers;

import com.taldenia.client.bluray.media.StereoMode;
import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.bluray.ui.BDVideoConfigTemplate;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenDevice;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

public class HaviVideoDriver implements VideoDriver
{
    /**
     * These hold the last applied settings, which configureDisplay compares against. Their start
     * values (UNKNOWN, false, 0 by 0, an empty rectangle) make the first call apply unless it
     * passes exactly those values.
     */
    private StereoMode displayMode = StereoMode.UNKNOWN;
    private boolean stereoMode = false;
    private Dimension videoSize = new Dimension(0, 0);
    private Rectangle bounds = new Rectangle();
    
    /**
     * Takes the current template of the default graphics device, makes the width by height
     * resolution required, and switches to the best matching configuration. Returns false when
     * nothing matches, or when any exception is thrown; the exception is logged and not rethrown.
     */
    private boolean applyGraphics( int width, int height )
    {
        try 
        {
            HScreen screen = HScreen.getDefaultHScreen();
            HGraphicsDevice device = screen.getDefaultHGraphicsDevice();

            // Start from the template of the current configuration
            HGraphicsConfiguration conf = device.getCurrentConfiguration();
            HGraphicsConfigTemplate template = conf.getConfigTemplate();
            
            // Preference 8 is the pixel resolution, priority 1 is required
            template.setPreference( 8,
                                    new Dimension( width, height ),
                                    1 );
            
            // Get a configuration that matches the changed template
            final HGraphicsConfiguration configuration = device.getBestConfiguration( template );
            ((HScreenDevice) device).reserveDevice(new GraphicsReleaseClient(this));
            if (configuration == null)
            {
                return false;
            }
            else
            {
                device.setGraphicsConfiguration(configuration);
            }

            return true;
        }
        catch ( final Throwable t )
        {
            Log.logError("VideoDriver2D: Exception caught in setGraphics(): " + t.getMessage());
            return false;
        }
    }
    
    public boolean setHDGraphics()
    {
        return applyGraphics( 1920, 1080 );
    }
    
    /**
     * With keep true, this first switches graphics to 1920 by 1080, ignoring that result, then
     * requires preference 16 and maps bounds onto the screen rectangle. With keep false, or with
     * null bounds, the video covers the full screen. Returns true only when setVideoConfiguration
     * accepts the configuration; the device is released on both outcomes, and any exception gives
     * false after logging.
     */
    public boolean setKeepResolution( boolean keep, Rectangle bounds )
    {
        try
        {
            if (keep)
            {
                setHDGraphics();
            }
            HScreen screen = HScreen.getDefaultHScreen();
            HVideoDevice device = screen.getDefaultHVideoDevice();
            
            HVideoConfigTemplate videoTemplate = new BDVideoConfigTemplate();
            
            // Preference 16 is required when keeping the resolution,
            // else it is required not to apply (priority 5).
            if (keep)
            {
                videoTemplate.setPreference( 16,
                        new Object(),
                        1);
            }
            else
            {
                videoTemplate.setPreference( 16,
                        new Object(),
                        5 );
            }
            
            // Preference 9 is the screen rectangle
            if (keep && bounds != null)
            {
                // Bounds are given in 1920 by 1080 pixels and become screen fractions. For
                // example, bounds (960, 540, 960, 540) give the rectangle (0.5, 0.5, 0.5, 0.5),
                // which is the lower-right quarter.
                float x = (float)bounds.x / 1920;
                float y = (float)bounds.y / 1080;
                float w = (float)bounds.width / 1920;
                float h = (float)bounds.height / 1080;
                videoTemplate.setPreference( 9,
                                             new HScreenRectangle( x, y, w, h ),
                                             1 );
            }
            else
            {
                videoTemplate.setPreference( 9,
                                             new HScreenRectangle( 0, 0, 1, 1 ),
                                             1 );
            }
            
            final HVideoConfiguration preferredVideoConf = device.getBestConfiguration(videoTemplate);
            ((HScreenDevice) device).reserveDevice(new VideoReleaseClient(this));
            if (!device.setVideoConfiguration(preferredVideoConf))
            {
                Log.logWarning("VideoDriver2D: setKeepResolution: setVideoConfiguration() failed.");
                ((HScreenDevice) device).releaseDevice();
                return false;
            }
            else
            {
                ((HScreenDevice) device).releaseDevice();
            }
            return true;
        }
        catch ( final Throwable t )
        {
            Log.logError("VideoDriver2D: setKeepResolution: " + t.getMessage());
            return false;
        }
    }
    
    public boolean is3DCapable()
    {
        return false;
    }
    
    public boolean isStereoBDJCapable()
    {
        return false;
    }
    
    public boolean isStereoOutputCapable()
    {
        return false;
    }
    
    public boolean isProfile5()
    {
        return false;
    }
    
    public boolean isStereoScopicMode()
    {
        return false;
    }
    
    /**
     * Upper-cases a system property and checks it for a fixed prefix. A missing property makes
     * toUpperCase throw, and the catch turns that into false.
     */
    public boolean isPS3()
    {
        try
        {
            String productName = System.getProperty("sony.product.name");
            if (productName.toUpperCase().startsWith("PS3"))
            {
                return true;
            }
            return false;
        }
        catch (Throwable t)
        {
            // If we cannot fetch the product name for some reason, we assume it's not a PS3.
            return false;
        }
    }
    
    /**
     * True only for a video size of exactly 1920 by 1080.
     */
    private boolean isFullHd()
    {
        return videoSize.width == 1920 && videoSize.height == 1080;
    }
    
    /**
     * Full HD video is applied with keep false, which gives a full-screen video rectangle, so the
     * rectangle passed here has no effect. Any other size uses the stereo flag as keep and the
     * stored bounds as the video rectangle.
     */
    private void applyDisplayConfig()
    {
        Log.logMessage("VideoDriver2D: configureDefault2D");
        if (isFullHd())
        {
            setKeepResolution(false, new Rectangle(0, 0, 1920, 1080));
        }
        else
        {
            setKeepResolution( stereoMode, bounds );
        }
    }

    /**
     * Returns early when all four values equal the stored ones; otherwise it copies them in and
     * reapplies the display. The size and bounds are copied, so later changes by the caller leave
     * the stored state alone. Both videoSize and bounds must be non-null.
     */
    public void configureDisplay(StereoMode displayMode, boolean stereoMode, Dimension videoSize, Rectangle bounds)
    {
        Log.logMessage("VideoDriver2D: configureDisplay: w = " + videoSize.width + ", h = " + videoSize.height);
        if ( displayMode == this.displayMode
        && stereoMode == this.stereoMode
        && this.videoSize.equals(videoSize)
        && this.bounds.equals(bounds))
        {
            return;
        }

        this.displayMode = displayMode;
        this.stereoMode = stereoMode;
        this.bounds.setBounds(bounds);
        this.videoSize = new Dimension(videoSize);

        applyDisplayConfig();
    }
    
    /**
     * Returns a copy, so callers cannot change the stored size.
     */
    public Dimension getVideoSize()
    {
        return new Dimension(videoSize);
    }
}
