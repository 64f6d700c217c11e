/* Stand-in for the Blu-ray player's platform (BD-J): the screen and its three default planes at 1920x1080 (the
   background plane of a Blu-ray player takes a colour or a still image: its one configuration does both). */
package org.havi.ui;

import java.awt.Dimension;

public class HScreen {
    private static final Dimension HD = new Dimension(1920, 1080);
    private static final HScreen DEFAULT = new HScreen();

    private final HGraphicsDevice graphics = new HGraphicsDevice(new HGraphicsConfiguration[] {
        new HGraphicsConfiguration(HD)});
    private final HVideoDevice video = new HVideoDevice(new HVideoConfiguration[] {new HVideoConfiguration(HD)});
    private final HBackgroundDevice background = new HBackgroundDevice(new HBackgroundConfiguration[] {
        new HStillImageBackgroundConfiguration(HD)});

    private HScreen() {
    }

    public static HScreen getDefaultHScreen() {
        return DEFAULT;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        return graphics;
    }

    public HVideoDevice getDefaultHVideoDevice() {
        return video;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice() {
        return background;
    }
}
