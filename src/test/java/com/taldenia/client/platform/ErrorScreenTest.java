package com.taldenia.client.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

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
        for (int i = 0; i < 100 && plane.getRGB(700, 900) != banner; i++) {
            Thread.sleep(20);
        }
        assertEquals(banner, plane.getRGB(700, 900));      // the panel below the text
        assertEquals(panel, plane.getRGB(550, 300));       // centre of the red X icon
        assertEquals(0, plane.getRGB(400, 300) & 0xFF000000); // left of the icon: untouched
        int white = 0;
        for (int i = 0; i < 100 && white <= 100; i++) {
            Thread.sleep(20);
            white = 0;
            for (int y = 250; y < 400; y++) {
                for (int x = 640; x < 1440; x++) {
                    white += plane.getRGB(x, y) == 0xFFFFFFFF ? 1 : 0;
                }
            }
        }
        assertTrue("title and trace text", white > 100);
    }
}
