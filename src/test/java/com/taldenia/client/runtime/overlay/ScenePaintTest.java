/*
 * Paints overlay trees built from palette-coloured objects onto blank images, then checks single
 * pixels and colour counts. One test builds a bordered box, a wrapped text and a button with a
 * centred icon by hand. Another sets a button's label and text colour through the property sink,
 * as a script would, and a third reads a button from a hand-written screen record through the
 * factory. The palette, image loader, pixel counter and PNG encoder are shared helpers, and other
 * overlay tests use the palette and loader too.
 */
package com.taldenia.client.runtime.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.VolumeController;
import com.taldenia.client.platform.font.FontManagerImpl;
import com.taldenia.client.platform.image.PlatformImage;
import com.taldenia.client.platform.media.MediaLoader;
import com.taldenia.client.platform.media.MediaTrackerWrapper;
import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.runtime.dispatch.DataSegment;
import com.taldenia.client.runtime.dispatch.DisplaySink;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch2.ObjectRegistrar;
import com.taldenia.client.runtime.dispatch2.TvsObjectFactory;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.osd.surface.PlaneSurface;
import com.taldenia.client.runtime.render2.SurfacePainter;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.client.runtime.resource.model.BinaryResource;
import com.taldenia.client.runtime.resource.model.ImageResource;
import com.taldenia.client.runtime.scene.planes.PlaneSource;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * A screen's box, wrapped text and icon image drawn through the overlay tree and the painter.
 */
public class ScenePaintTest {

    /**
     * Expected pixel values as opaque ARGB, matching palette entries 1 to 3 plus a green icon.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF, GREEN = 0xFF00FF00;

    /**
     * Four colours by index: 0 transparent, 1 red, 2 blue, 3 white; the objects below name these
     * indices.
     */
    static PlaneArray palette() {
        PlaneArray planes = new PlaneArray(4, TransparentColor.TRANSPARENT);
        planes.setPlanes(new PlaneSource() {
            public ColorSource[] getPlanes() {
                return new ColorSource[] { TransparentColor.TRANSPARENT,
                        new TransparentColor(255, 0, 0, 255), new TransparentColor(0, 0, 255, 255),
                        new TransparentColor(255, 255, 255, 255) };
            }
        });
        return planes;
    }

    /** The image loader the drawing tests share. */
    public static MediaLoader images() {
        return new MediaLoader(new MediaTrackerWrapper(new MediaTracker(new Canvas())),
                new RuntimeStatsTask());
    }

    @Test
    public void boxTextAndImagePaintedWhereTheirPropertiesSay() throws Exception {
        PlaneArray planes = palette();
        PlaneSurface limits = new PlaneSurface(planes);
        MediaLoader images = images();
        PlatformImage plane = images.createBlankImage("Plane", 200, 140);

        // The root is a cached overlay; the box, the text and the button are its children and are
        // painted through it.
        CachedOverlay root = new CachedOverlay(1, images, limits);
        root.setVisible(true);

        SpriteLayer box = new SpriteLayer(2, 10, planes, limits);
        box.setX(10);
        box.setY(10);
        box.setWidth(40);
        box.setHeight(20);
        box.setWidthValue(1);       // fill: red
        box.setRotationValue(2);    // border colour: blue
        box.setHeightValue(2);      // border width
        box.setDepthValue(2);       // border height
        box.setVisible(true);
        root.addChild(box);

        TextBox text = new TextBox(3, 5, planes, limits);
        text.setX(0);
        text.setY(40);
        text.setWidth(60);
        text.setHeight(100);
        text.setFont(new FontManagerImpl(plane.getGraphics(), images, null).getFont("SansSerif", 16));
        text.setAlignment(3);       // text colour: white
        text.setSpacing(0x11);      // left, top
        text.setColorIndex(20);     // row height
        text.setWrapped(true);
        text.setText("aaaa bbbb cccc");
        text.setVisible(true);
        root.addChild(text);

        BufferedImage icon = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = icon.createGraphics();
        ig.setColor(java.awt.Color.green);
        ig.fillRect(0, 0, 10, 10);
        ig.dispose();
        GroupBox button = new GroupBox(4, planes, limits);
        button.setX(100);
        button.setY(10);
        button.setWidth(40);
        button.setHeight(40);
        button.refreshIcons(0);     // icon centred both ways
        // The icon arrives as an image resource, a 10x10 green PNG loaded from bytes.
        button.onDataChanged(new ImageResource(images.loadImageFromBytes("icon", png(icon)),
                new Rectangle(0, 0, 10, 10), new Insets(0, 0, 0, 0), "icon"), 1563);
        button.setVisible(true);
        root.addChild(button);

        Rectangle all = new Rectangle(0, 0, 200, 140);
        SurfacePainter painter = new SurfacePainter(plane);
        painter.setClip(all);
        root.paint(plane.getGraphics(), painter, all);
        BufferedImage out = (BufferedImage) plane.getImage();

        // The 2-pixel blue border covers the box's corners (10,10) and (49,29), the last pixel of
        // its 40x20 area.
        assertEquals(BLUE, out.getRGB(10, 10));
        assertEquals(BLUE, out.getRGB(49, 29));
        // Just inside the border, at (12,12) and (47,27), the fill is red.
        assertEquals(RED, out.getRGB(12, 12));
        assertEquals(RED, out.getRGB(47, 27));
        // x 51 is past the box's right edge at 50, so the plane stays transparent there.
        assertEquals(0, out.getRGB(51, 20));

        // The three words wrap into three lines within the 60-pixel width, the last holding cccc.
        assertEquals(3, text.getLineCount());
        assertEquals("cccc", text.getLine(2));
        // Rows are 20 pixels high from y 40, so the first line falls in 40..59 and the third in
        // 80..99.
        assertTrue(countColour(out, WHITE, new Rectangle(0, 40, 60, 20)) > 0);
        assertTrue(countColour(out, WHITE, new Rectangle(0, 80, 60, 20)) > 0);
        // Nothing white is drawn right of the text box's 60-pixel width.
        assertEquals(0, countColour(out, WHITE, new Rectangle(60, 40, 40, 100)));

        // The icon is centred in the button.
        assertEquals(GREEN, out.getRGB(115, 25));
        // A 10x10 icon centred in the 40x40 button at (100,10) covers 115..124 by 25..34, so
        // (113,25) is outside it.
        assertEquals(GREEN, out.getRGB(124, 34));
        assertEquals(0, out.getRGB(113, 25));
    }

    /**
     * A script sets a button's label and its text colour (key 23 on a button: 1559) through the
     * property sink; the label is drawn in that colour.
     */
    @Test
    public void buttonLabelDrawnInTheColourTheScriptSets() throws Exception {
        PlaneArray planes = palette();
        PlaneSurface limits = new PlaneSurface(planes);
        MediaLoader images = images();
        PlatformImage plane = images.createBlankImage("Plane", 200, 60);
        CachedOverlay root = new CachedOverlay(1, images, limits);
        root.setVisible(true);
        GroupBox button = new GroupBox(4, planes, limits);
        button.setWidth(200);
        button.setHeight(60);
        button.setFont(new FontManagerImpl(plane.getGraphics(), images, null).getFont("SansSerif", 24));
        button.setVisible(true);
        root.addChild(button);
        // The sink looks objects up in a registry, so the button is added under its id 4.
        ObjectRegistry registry = new ObjectRegistry();
        registry.add(button);

        DisplaySink sink = new DisplaySink(registry, null, null, null, null);
        // Sets the label by id 4 and key 14, as a script does.
        sink.setString(4, 14, "Label");
        sink.setInt(4, 23, 3);      // text colour: white

        Rectangle all = new Rectangle(0, 0, 200, 60);
        SurfacePainter painter = new SurfacePainter(plane);
        painter.setClip(all);
        root.paint(plane.getGraphics(), painter, all);
        // The colour set with key 23 reads back as the button's alignment value.
        assertEquals(3, button.getAlignment());
        assertTrue(countColour((BufferedImage) plane.getImage(), WHITE, all) > 0);
    }

    /**
     * A button's screen record gives its normal look's fill colour (the byte after the height) and
     * text colour (the byte before the focused look's one); both are painted with no script.
     */
    @Test
    public void buttonDrawnInTheColoursOfItsScreenRecord() throws Exception {
        PlaneArray planes = palette();
        PlaneSurface limits = new PlaneSurface(planes);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        // The 16 header bytes are followed straight by the screen record, hence 16 in the third
        // int.
        o.writeInt(0x51434F46); o.writeInt(5); o.writeInt(16); o.writeByte(16); o.write(new byte[3]);
        // Screen 1, parent 0, a 35-byte body and no attributes.
        o.writeByte(1); o.writeShort(1); o.writeShort(0); o.write(new byte[35]); o.writeByte(0);
        // Its header lists one child and no functions, so no function table follows.
        o.writeShort(0); o.writeShort(1); o.writeShort(0); o.writeShort(0);
        // button 4: visible, style, 0,0 200x60, fill 1 (red) and 0, borders and arcs 0, images, pointer, mask, font
        o.writeByte(6); o.writeShort(4); o.writeShort(1); o.writeByte(1); o.writeByte(0); o.writeShort(0); o.writeShort(0);
        o.writeShort(200); o.writeShort(60); o.writeByte(1); o.writeByte(0); o.write(new byte[14]); o.writeByte(0);
        o.writeLong(0); o.write(new byte[9]);
        o.writeByte(3); o.writeByte(0); o.writeByte(0);   // text colours 3 (white) and 0; no attributes
        ObjectRegistry registry = new ObjectRegistry();
        // Reads screen 1 of the file, which puts button 4 in the registry; the registrar here does
        // nothing.
        new TvsObjectFactory(registry, new OsdPlane(null, false), limits, null, null, null, null, null,
                new VolumeController(), null, null, null, null, null, planes).readObject((short) 1,
                new BinaryResource("S.QCO", bytes.toByteArray()), null, new DataSegment(), new ObjectRegistrar() {
                    public void register(int tag, ResourceListener object, int code) {
                    }
                });
        MediaLoader images = images();
        PlatformImage plane = images.createBlankImage("Plane", 200, 60);
        // The button comes from the registry under the id 4 its record carries.
        GroupBox button = (GroupBox) registry.getObjectAt(4);
        // Font and label text are set in code; the colours come from the record.
        button.setFont(new FontManagerImpl(plane.getGraphics(), images, null).getFont("SansSerif", 24));
        button.setText("Label");

        Rectangle all = new Rectangle(0, 0, 200, 60);
        SurfacePainter painter = new SurfacePainter(plane);
        painter.setClip(all);
        // The button is painted on its own, with no root above it.
        button.paint(plane.getGraphics(), painter, all);
        assertEquals(RED, ((BufferedImage) plane.getImage()).getRGB(2, 2));
        assertTrue(countColour((BufferedImage) plane.getImage(), WHITE, all) > 0);
    }

    /**
     * Counts pixels equal to argb in r, from r.x and r.y up to but not including the right and
     * bottom edges.
     */
    static int countColour(BufferedImage image, int argb, Rectangle r) {
        int n = 0;
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                if (image.getRGB(x, y) == argb) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Encodes the image as PNG bytes, the form loadImageFromBytes takes in the first test.
     */
    static byte[] png(BufferedImage image) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
