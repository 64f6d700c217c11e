/*
 * A PlatformImage that turns on buffering in its constructor and, when asked to flush, flushes the
 * buffer field it inherits.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.awt.Image;

import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.ui.ImageManager;

public class OverlayImage extends PlatformImage
{
    public OverlayImage(String name,
                        Image image,
                        ImageManager imaageManager)
    {
        super(name, image, imaageManager);
        setBuffered(true);
    }


    protected void flushBuffer()
    {
        super.buffer.flush();
    }
}
