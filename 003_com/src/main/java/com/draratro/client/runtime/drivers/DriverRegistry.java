/*
 * Holds process-wide static references to the video driver, the scale-and-position object and the
 * three display planes, so other code can reach them without passing them around. Setters store
 * whatever they are given, including null. The plane and scale-and-position getters throw
 * NullPointerException until their setter has stored a non-null value, so those setters must run
 * first. The video driver getter instead creates a HaviVideoDriver when none is set.
 */
package com.draratro.client.runtime.drivers;

import com.taldenia.client.bluray.media.VideoScaleAndPosition;
import com.taldenia.client.platform.ui.Initializable;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.platform.ui.Surface;

public class DriverRegistry
{
    private static VideoDriver driver;
    private static ImageSurface backgroundPlane;
    private static Initializable videoPlane;
    private static Surface graphicsPlane;
    private static VideoScaleAndPosition scaleAndPosition; 

    public static void setVideoDriver( VideoDriver d )
    {
        driver = d;
    }
    
    public static void setScaleAndPosition(VideoScaleAndPosition sp)
    {
        scaleAndPosition = sp;
    }
    
    public static void setBackgroundPlane( ImageSurface plane )
    {
        backgroundPlane = plane;
    }
    
    public static void setVideoPlane( Initializable plane )
    {
        videoPlane = plane;
    }
    
    public static void setGraphicsPlane( Surface plane )
    {
        graphicsPlane = plane;
    }

    public static VideoDriver getVideoDriver() 
    {
        // The first call with no driver set creates and keeps a HaviVideoDriver, and every later
        // call returns that same instance. A later setVideoDriver call replaces it.
        if ( driver == null )
        {
            driver = new HaviVideoDriver();
        }
        return driver;
    }
    
    public static VideoScaleAndPosition getScaleAndPosition()
    {
        if (scaleAndPosition == null)
        {
            throw new NullPointerException("VideoScaleAndPosition is null");
        }
        return scaleAndPosition;
    }
    
    public static ImageSurface getBackgroundPlane()
    {
        if (backgroundPlane == null)
        {
            throw new NullPointerException("Background plane is null");
        }
        return backgroundPlane;
    }
    
    public static Initializable getVideoPlane()
    {
        if (videoPlane == null)
        {
            throw new NullPointerException("Video plane is null");
        }
        return videoPlane;
    }
    
    public static Surface getGraphicsPlane()
    {
        if (graphicsPlane == null)
        {
            throw new NullPointerException("Graphics plane is null");
        }
        return graphicsPlane;
    }
}
