/*
 * Writes splash files by hand into a temporary folder, loads them onto an image-backed plane and
 * checks the drawn pixels. The splash repaints by itself while the test runs, so the tests poll
 * pixels with short sleeps before asserting. One test shows and hides a box, a string and an
 * image. Another checks that stopping the controller waits for a paint in progress, and a third
 * checks that a reveal bar draws as much of an image as the load progress has reached.
 */
package com.taldenia.client.runtime.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.media.MediaLoader;
import com.taldenia.client.platform.ui.Overlay;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.overlay.ScenePaintTest;
import com.taldenia.client.runtime.progress.EqualWeightProgress;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.util.ConfigProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SplashScreenTest {

    /**
     * Each test gets a fresh folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The graphics plane: paints the OSD into an image, as HaviGraphicsPlane2 does into its scene. */
    static class ImagePlane implements Surface {
        /**
         * A fixed 200x100 ARGB image that starts fully transparent and that every paint draws
         * into.
         */
        final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graphics = image.createGraphics();
        Overlay canvas;

        public Dimension getResolution() { return new Dimension(200, 100); }
        /**
         * The canvas is sized to the whole plane as soon as it is set, before any load.
         */
        public void setCanvas(Overlay canvas) { this.canvas = canvas; canvas.setBounds(new Rectangle(0, 0, 200, 100)); }
        public void init() { }
        public Component getComponent() { return null; }
        public Graphics2D getGraphics() { return graphics; }
        /**
         * Synchronized on the plane, so a caller holding the plane's lock reads pixels while no
         * paint is running.
         */
        public synchronized boolean paint() { return canvas.drawIfVisible(graphics); }
        public void clear() { canvas.drawOverlay(graphics); }
        public void setDirty() { canvas.hide(); }
        public void dispose() { }
    }

    /** Reads plain file paths. */
    static class FileStorage implements Storage {
        /**
         * Only the read operations are backed by java.io on plain paths; every write or delete
         * throws.
         */
        public boolean isFileUrl(String url) { return true; }
        public File getFile(String url) { return new File(url); }
        public InputStream openInputStream(String url) throws IOException { return new FileInputStream(url); }
        public boolean exists(String url) { return new File(url).exists(); }
        public File createFile(String url) { throw new UnsupportedOperationException(); }
        public File createDirectory(String url) { throw new UnsupportedOperationException(); }
        public boolean deleteFile(String url) { throw new UnsupportedOperationException(); }
        public boolean deleteDirectory(String url, boolean keepContents) { throw new UnsupportedOperationException(); }
        public boolean clearDirectory(String url) { throw new UnsupportedOperationException(); }
        public boolean isDirectory(String url) { return new File(url).isDirectory(); }
        public long getLength(String url) { return new File(url).length(); }
        public byte[] readBytes(String url) { throw new UnsupportedOperationException(); }
        public byte[] readBytes(String url, int offset, int length) { throw new UnsupportedOperationException(); }
        public void writeText(String url, String text, Integer encodingId, boolean append) { throw new UnsupportedOperationException(); }
        public void writeBytes(String url, byte[] data, boolean append) { throw new UnsupportedOperationException(); }
        public boolean copyFile(String source, String destination) { throw new UnsupportedOperationException(); }
    }

    /**
     * Writes the count as a 16-bit value, then each value as 16 bits.
     */
    static void shorts(DataOutputStream out, int[] values) throws IOException {
        out.writeShort(values.length);
        for (int i = 0; i < values.length; i++) {
            out.writeShort(values[i]);
        }
    }

    /** A red box with a white string and a green image; palettes and images follow the objects. */
    static byte[] splashFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x52502001);
        out.writeInt(0);
        out.writeShort(1);                      // strings
        // One string of 4 bytes, its length as an int before the text.
        out.writeShort(1);
        out.writeInt(4);
        out.writeBytes("Load");
        out.writeShort(5);                      // objects
        // Three objects follow, each a type number and then a counted list of shorts.
        out.writeShort(3);
        out.writeShort(4);                      // palette key 0
        shorts(out, new int[] { 0 });
        out.writeShort(1);                      // box: x, y, w, h, cell, text colour, font size, ...
        // The box spans x 10..89 and y 10..49, where the test finds red at (50,12) and counts
        // white text pixels.
        shorts(out, new int[] { 10, 10, 80, 40, 1, 0, 0, 0, 0, 0, 2, 20, 0x11, 4, 4, 2, 0, 0, 1, 0 });
        out.writeShort(2);                      // image at 120,10 from image data 0, visible
        // The 10x10 image at 120,10 covers (125,15), the green pixel the test checks.
        shorts(out, new int[] { 120, 10, 0, 1 });
        out.writeShort(3);                      // palettes
        out.writeShort(1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(3);
        out.write(new byte[] { 0, 0, 0, (byte) 255, (byte) 255, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, 0 });
        BufferedImage green = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = green.createGraphics();
        g.setColor(java.awt.Color.green);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(green, "png", png);
        out.writeShort(2);                      // image data
        // One image, its PNG length as an int before the bytes.
        out.writeShort(1);
        out.writeInt(png.size());
        out.write(png.toByteArray());
        return bytes.toByteArray();
    }

    /** The splash file ss.qsp with the given bytes, in the test's folder. */
    File write(byte[] data) throws IOException {
        // The fixed name ss.qsp means each call overwrites the same file in the folder.
        File file = new File(folder.getRoot(), "ss.qsp");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(data);
        fos.close();
        return file;
    }

    /** Loads the splash file into the splash, as the start does, and shows it on a new plane. */
    ImagePlane show(SplashScreen splash, byte[] data, EqualWeightProgress progress) throws Exception {
        File file = write(data);
        // Only the splash file's path is passed to the config; the other arguments are null or a
        // fresh property set.
        AppConfig config = AppConfig.create(new ConfigProperties(), null, file.getPath(), null, null);
        MediaLoader images = ScenePaintTest.images();
        OsdPlane osd = new OsdPlane(images, false);
        ImagePlane plane = new ImagePlane();
        // The OSD is the plane's canvas, so painting the plane draws the OSD's objects.
        plane.setCanvas(osd);

        // Loading comes first, then the target OSD is set, then show starts the drawing the tests
        // poll for.
        splash.load(config, new FileStorage(), images, progress, plane, null);
        splash.setTarget(osd);
        splash.show();
        return plane;
    }

    @Test
    public void splashFileIsReadShownAndHidden() throws Exception {
        SplashScreen splash = new SplashScreen();
        ImagePlane plane = show(splash, splashFile(), new EqualWeightProgress());
        // Polls up to 500 times at 20 ms, about 10 seconds, until the splash has painted the box
        // red.
        for (int i = 0; i < 500 && plane.image.getRGB(50, 12) != 0xFFFF0000; i++) {
            Thread.sleep(20);
        }

        assertEquals(0xFFFF0000, plane.image.getRGB(50, 12));
        assertEquals(0xFF00FF00, plane.image.getRGB(125, 15));
        // The white string must leave at least one white pixel inside the box's 80x40 area.
        int white = 0;
        for (int y = 10; y < 50; y++) {
            for (int x = 10; x < 90; x++) {
                white += plane.image.getRGB(x, y) == 0xFFFFFFFF ? 1 : 0;
            }
        }
        assertTrue(white > 0);

        // hide paints the plane itself: the engine may have drawn its last frame before it.
        splash.hide();
        // After hide, the box and image pixels are transparent again.
        assertEquals(0, plane.image.getRGB(50, 12));
        assertEquals(0, plane.image.getRGB(125, 15));
    }

    /** stop waits for a repaint under way, so no splash frame is painted after it returns. */
    @Test
    public void stopWaitsForTheRepaintUnderWay() throws Exception {
        File file = write(splashFile());
        MediaLoader images = ScenePaintTest.images();
        OsdPlane osd = new OsdPlane(images, false);
        // Shared flag, also used as lock and monitor, that is true only while a plane paint runs.
        final boolean[] painting = new boolean[1];
        // The override is not synchronized but calls the synchronized paint after a 300 ms sleep,
        // so stop arrives while a paint is under way.
        ImagePlane plane = new ImagePlane() {
            public boolean paint() {
                synchronized (painting) {
                    painting[0] = true;
                    painting.notifyAll();
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // paints anyway
                }
                boolean drawn = super.paint();
                synchronized (painting) {
                    painting[0] = false;
                }
                return drawn;
            }
        };
        plane.setCanvas(osd);
        // Here the layout is parsed directly and added to the OSD, without the splash screen's
        // load.
        OverlayRenderer layout = new SplashParser(null, new FileStorage(), images).parse(file.getPath());
        osd.addObject(layout);
        // The controller is given the plane, the layout and a progress source; start begins its
        // repaints.
        SplashController controller = new SplashController(plane, layout, new EqualWeightProgress());

        controller.start();
        synchronized (painting) {
            // Waits up to 50 times 100 ms for a paint to begin before stopping.
            for (int i = 0; i < 50 && !painting[0]; i++) {
                painting.wait(100);
            }
        }
        controller.stop();
        synchronized (painting) {
            // False means the paint that was under way had finished by the time stop returned.
            assertFalse(painting[0]);
        }
    }

    /** A 100x10 green image revealed from the left by load progress. */
    static byte[] revealFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x52502001);
        out.writeInt(0);
        out.writeShort(5);                      // objects
        out.writeShort(2);
        // The last value is 0 where the shown image used 1, so this image stays hidden except
        // through the bar.
        out.writeShort(2);                      // image 0 at 0,60, drawn only through the bar
        shorts(out, new int[] { 0, 60, 0, 0 });
        out.writeShort(6);                      // reveal bar: from the left, region 0, object 0
        shorts(out, new int[] { 0, 0, 0 });
        BufferedImage green = new BufferedImage(100, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = green.createGraphics();
        g.setColor(java.awt.Color.green);
        g.fillRect(0, 0, 100, 10);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(green, "png", png);
        out.writeShort(2);
        // One image of 100x10 green pixels as PNG.
        out.writeShort(1);
        out.writeInt(png.size());
        out.write(png.toByteArray());
        return bytes.toByteArray();
    }

    @Test
    public void revealBarFollowsLoadProgress() throws Exception {
        EqualWeightProgress progress = new EqualWeightProgress();
        SplashScreen splash = new SplashScreen();
        ImagePlane plane = show(splash, revealFile(), progress);
        // Two of four steps of a half-weight step: a quarter of the load.
        com.taldenia.client.runtime.progress.Advanceable step = progress.newStep(4);
        step.advance();
        step.advance();
        // Polls for up to about 10 seconds until the revealed part reaches x 20.
        for (int i = 0; i < 500 && plane.image.getRGB(20, 65) != 0xFF00FF00; i++) {
            Thread.sleep(20);
        }
        // The splash's own repaints go on meanwhile: the pixels are read while none is under way.
        synchronized (plane) {
            plane.paint();
            // A quarter of 100 pixels is 25, so columns 0 to 24 are green and column 26 stays
            // transparent.
            assertEquals(0xFF00FF00, plane.image.getRGB(0, 65));
            assertEquals(0xFF00FF00, plane.image.getRGB(24, 65));
            assertEquals(0, plane.image.getRGB(26, 65));
        }
        splash.hide();
    }
}
