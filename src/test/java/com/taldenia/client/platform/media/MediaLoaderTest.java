/*
 * Uses a MediaLoader over a MediaTracker on a fresh Canvas to check that images with one key are
 * shared until disposed, and that bytes no decoder accepts raise ImageException.
 */
package com.taldenia.client.platform.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.image.ImageException;
import com.taldenia.client.platform.image.PlatformImage;

import java.awt.Canvas;
import java.awt.MediaTracker;

import org.junit.Test;

public class MediaLoaderTest {

    private final MediaLoader images = new MediaLoader(
            new MediaTrackerWrapper(new MediaTracker(new Canvas())), new RuntimeStatsTask());

    @Test
    public void imagesAreSharedByKeyUntilReleased() throws Exception {
        PlatformImage a = images.createBlankImage("Overlay1CacheImg", 30, 20);
        // The same key and size return the very same instance while it is still held.
        assertSame(a, images.createBlankImage("Overlay1CacheImg", 30, 20));
        assertEquals(30, a.getWidth());

        a.dispose();
        // Released images are cleared, and the key makes a new one.
        assertNull(a.getImage());
        assertEquals(-1, a.getWidth());
        // Once disposed, the key no longer maps to the old instance.
        assertNotSame(a, images.createBlankImage("Overlay1CacheImg", 30, 20));
    }

    @Test
    public void undecodableBytesFailWithImageException() {
        try {
            images.loadImageFromBytes("SplashImg_1", new byte[] { 1, 2, 3, 4 });
            // Reaching fail() means the bytes loaded without an exception.
            fail();
        } catch (ImageException expected) {
        }
    }
}
