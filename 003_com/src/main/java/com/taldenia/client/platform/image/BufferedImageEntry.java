/*
 * Wraps a DVBBufferedImage as a PlatformImage whose release step flushes the image and then
 * disposes it, logging any failure from either call instead of propagating it.
 */
package com.taldenia.client.platform.image;

import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.syscontrol.b.ErrorLog;

import org.dvb.ui.DVBBufferedImage;

/**
 * Buffered Images need to be flushed and disposed to free up
 * memory
 */
public class BufferedImageEntry extends PlatformImage {
    public BufferedImageEntry(String key, DVBBufferedImage img, ImageManager cache) {
        super(key, img, cache);
    }

    protected void dispose2(){
        try {
            ((DVBBufferedImage)image).flush();
        } catch (Throwable e) {
            ErrorLog.log("image flush("+key+") "+ e.getMessage());
        }

        // A separate try block means dispose is still attempted even when flush threw.
        try {
            ((DVBBufferedImage)image).dispose();
        } catch (Throwable e) {
            ErrorLog.log("image dispose("+ key + ") "+ e.getMessage());
        }
    }
}
