/*
 * Paints a label that holds a green 20x10 image, inside a visible cached-overlay root, onto a
 * blank 100x60 plane. It then checks which pixels the image covers, clears the label's data and
 * checks that its bounds are empty.
 */
package com.taldenia.client.runtime.tvs.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.media.MediaLoader;
import com.taldenia.client.runtime.osd.surface.PlaneSurface;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ScenePaintTest;
import com.taldenia.client.runtime.render2.SurfacePainter;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.resource.model.NoResource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A label (object type 4) draws its 1029 image at its position; an empty value takes it away.
 */
public class LabelObjectTest {

    @Test
    public void imageDrawnAtTheLabelsPosition() throws Exception {
        MediaLoader images = ScenePaintTest.images();
        PlaneSurface limits = new PlaneSurface(new PlaneArray(1, TransparentColor.TRANSPARENT));
        PlatformImage plane = images.createBlankImage("Plane", 100, 60);
        PlatformImage logo = images.createBlankImage("logo", 20, 10);
        Graphics2D g = logo.getGraphics();
        g.setColor(Color.green);
        g.fillRect(0, 0, 20, 10);
        g.dispose();

        CachedOverlay root = new CachedOverlay(1, images, limits);
        root.setVisible(true);
        LabelObject label = new LabelObject(2, limits);
        label.setX(30);
        label.setY(20);
        // The image arrives under 1029, the same key that the empty value clears at the end.
        label.onDataChanged(new ImageResource(logo, new Rectangle(), new Insets(0, 0, 0, 0), "logo"), 1029);
        label.setVisible(true);
        root.addChild(label);

        Rectangle all = new Rectangle(0, 0, 100, 60);
        SurfacePainter painter = new SurfacePainter(plane);
        painter.setClip(all);
        root.paint(plane.getGraphics(), painter, all);
        BufferedImage out = (BufferedImage) plane.getImage();
        // The label at (30, 20) with a 20x10 image covers x 30 to 49 and y 20 to 29, so both
        // corners are opaque green (Color.green as ARGB).
        assertEquals(0xFF00FF00, out.getRGB(30, 20));
        assertEquals(0xFF00FF00, out.getRGB(49, 29));
        // The pixels just left of the top-left corner and just past the bottom-right corner stay
        // 0, so the image is neither shifted nor scaled.
        assertEquals(0, out.getRGB(29, 20));
        assertEquals(0, out.getRGB(50, 30));

        label.onDataChanged(NoResource.INSTANCE, 1029);
        assertTrue(label.getBounds().isEmpty());
    }
}
