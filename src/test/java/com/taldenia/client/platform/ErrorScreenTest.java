/*
 * Checks ErrorScreen by sampling the pixels that show() paints into the Display plane, and by
 * calling its private static wrapText through reflection on a line too long for the width. show()
 * runs on a daemon thread so it cannot keep the JVM alive, and the first test polls the plane
 * because drawing happens on that thread.
 */
package com.taldenia.client.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import org.junit.Test;

import stubs.launcher.Display;

public class ErrorScreenTest {

    @Test
    public void errorScreenDrawsIconPanelAndTrace() throws Exception {
        final ErrorScreen screen = new ErrorScreen(new IllegalStateException("boom"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                screen.show();
            }
        });
        t.setDaemon(true);
        t.start();

        BufferedImage plane = Display.getPlane();
        int banner = 0xFFA60000, panel = 0xFFBF3030;
        // Up to 100 checks 20 ms apart, about two seconds, for the banner colour to appear.
        for (int i = 0; i < 100 && plane.getRGB(700, 900) != banner; i++) {
            Thread.sleep(20);
        }
        assertEquals(banner, plane.getRGB(700, 900));      // the panel below the text
        assertEquals(panel, plane.getRGB(550, 300));       // centre of the red X icon
        // An alpha of 0 means nothing was drawn at this point.
        assertEquals(0, plane.getRGB(400, 300) & 0xFF000000); // left of the icon: untouched
        int white = 0;
        for (int i = 0; i < 100 && white <= 100; i++) {
            Thread.sleep(20);
            // The count restarts on each pass, so it reflects the plane at that moment, within x
            // 640 to 1439 and y 250 to 399.
            white = 0;
            for (int y = 250; y < 400; y++) {
                for (int x = 640; x < 1440; x++) {
                    white += plane.getRGB(x, y) == 0xFFFFFFFF ? 1 : 0;
                }
            }
        }
        assertTrue("title and trace text", white > 100);
    }

    /** A stack-trace line whose word is wider than the text width is broken into full lines that fit, losing nothing. */
    @Test(timeout = 10000)
    public void wrapTextBreaksAWordWiderThanTheLine() throws Exception {
        StringBuffer word = new StringBuffer("edu.emory");
        // Repeating the segment until 300 characters gives one word with no spaces, so it cannot
        // be broken at a space within width 740.
        while (word.length() < 300) {
            word.append(".concurrent.ThreadPoolExecutor");
        }
        String line = "    at " + word + ".runWorker(ThreadPoolExecutor.java:1069)";
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(new Font("SansSerif", Font.PLAIN, 14));
        Method wrap = ErrorScreen.class.getDeclaredMethod("wrapText", FontMetrics.class, String.class, int.class);
        wrap.setAccessible(true);
        String[] lines = (String[]) wrap.invoke(null, fm, line, 740);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], fm.stringWidth(lines[i]) <= 740);
            assertTrue(i == 0 || i == lines.length - 1 || fm.stringWidth(lines[i] + lines[i + 1].charAt(8)) > 740);
            // Trimming each line and adding a space only after the first means the first line must
            // end before the long word, and the later lines must split it with nothing lost.
            joined.append(lines[i].trim()).append(i == 0 ? " " : "");
        }
        assertEquals(line.trim(), joined.toString());
    }
}
