/*
 * Builds a cached group holding one red box and paints it onto a blank 100x60 plane. It checks
 * that a transparency level fades the cached drawing, and that scale values of 200 grow both the
 * bounds and the drawing about the box's centre.
 */
package com.taldenia.client.runtime.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.media.MediaLoader;
import com.taldenia.client.runtime.osd.surface.PlaneSurface;
import com.taldenia.client.runtime.render2.SurfacePainter;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class CachedOverlayTest {

    @Test
    public void cachedOverlayIsDrawnFadedByItsOpacityLevel() throws Exception {
        MediaLoader images = ScenePaintTest.images();
        PlatformImage plane = images.createBlankImage("Plane", 100, 60);
        CachedOverlay overlay = cachedGroupWithABox(images);
        assertTrue(overlay.isCachedOrHeld());
        // 0x80 of 0xFF leaves about half opacity, so the red pixel's alpha is checked to lie near
        // 0x80 rather than at one exact value.
        overlay.setTransparencyLevel(0x80);

        Rectangle all = new Rectangle(0, 0, 100, 60);
        SurfacePainter painter = new SurfacePainter(plane);
        painter.setClip(all);
        overlay.paint(plane.getGraphics(), painter, all);

        int argb = ((BufferedImage) plane.getImage()).getRGB(20, 20);
        int alpha = argb >>> 24;
        assertTrue("alpha " + alpha, alpha > 0x70 && alpha < 0x90);
        assertEquals(0xFF0000, argb & 0xFFFFFF);
        // (5,5) lies outside the box at (10,10), so nothing is drawn there.
        assertEquals(0, ((BufferedImage) plane.getImage()).getRGB(5, 5));
        assertEquals(new Rectangle(10, 10, 40, 20), overlay.getBounds());
    }

    @Test
    public void newScaleOnACachedOverlayResizesItsBoundsAndDrawing() throws Exception {
        MediaLoader images = ScenePaintTest.images();
        PlatformImage plane = images.createBlankImage("Plane", 100, 60);
        CachedOverlay overlay = cachedGroupWithABox(images);

        Rectangle all = new Rectangle(0, 0, 100, 60);
        SurfacePainter painter = new SurfacePainter(plane);
        painter.setClip(all);
        overlay.paint(plane.getGraphics(), painter, all);
        // 200 for both values doubles the 40x20 box about its centre (30,20), giving 80x40
        // starting at (-10,0).
        overlay.setState(200);
        overlay.setCount(200);
        overlay.paint(plane.getGraphics(), painter, all);

        assertEquals(new Rectangle(-10, 0, 80, 40), overlay.getBounds());
        // Painting leaves the caller's clip rectangle unchanged.
        assertEquals(new Rectangle(0, 0, 100, 60), all);
        assertEquals(0xFFFF0000, ((BufferedImage) plane.getImage()).getRGB(2, 2));
        // (65,36) lies past the old box's right and bottom edges (50,30) but inside the scaled
        // one.
        assertEquals(0xFFFF0000, ((BufferedImage) plane.getImage()).getRGB(65, 36));
    }

    /** A cached group holding a red box at (10,10,40,20). */
    private static CachedOverlay cachedGroupWithABox(MediaLoader images) throws Exception {
        // The group and the box both use the palette, whose index 1 is red, the fill set with
        // setWidthValue(1).
        PlaneArray planes = ScenePaintTest.palette();
        CachedOverlay overlay = new CachedOverlay(1, images, new PlaneSurface(planes));
        overlay.setVisible(true);
        SpriteLayer box = new SpriteLayer(2, 10, planes, new PlaneSurface(planes));
        box.setX(10);
        box.setY(10);
        box.setWidth(40);
        box.setHeight(20);
        box.setWidthValue(1);
        box.setVisible(true);
        overlay.addChild(box);
        // Caches the group's drawing now, which the first test checks with isCachedOrHeld.
        overlay.cacheNow();
        return overlay;
    }
}
