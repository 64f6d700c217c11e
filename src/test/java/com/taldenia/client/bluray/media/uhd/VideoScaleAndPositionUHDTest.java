/*
 * Checks how VideoScaleAndPositionUHD picks the dynamic range and video size for a playlist. A
 * playlist catalog is parsed from inline XML, and a RecordingDriver is installed in DriverRegistry
 * to note what the scaler asks for. PSR 31 marks a UHD player and PSR 26 turns HDR output on or
 * off. Both registers and the registered driver are global, so they are snapshotted when the test
 * instance is created and put back in tearDown.
 */
package com.taldenia.client.bluray.media.uhd;

import com.taldenia.client.bluray.media.BluRayMediaPlayerTest;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.bluray.media.playlist.PlaylistDocumentParser;
import com.taldenia.client.bluray.media.playlist.PlaylistSource;
import com.draratro.client.runtime.drivers.DriverRegistry;
import com.draratro.client.runtime.drivers.VideoDriver;
import com.draratro.client.runtime.drivers.VideoDriverUHD;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.util.Collections;

import javax.media.Player;

import org.blurayx.uhd.ui.DynamicRangeProperty;
import org.junit.After;
import org.junit.Test;

import stubs.launcher.Registers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The UHD video configuration of a playlist comes from its dynamic_range in the playlist metadata
 * (as the builder loads it on the UHD path); HDR is only asked for while the display takes HDR.
 */
public class VideoScaleAndPositionUHDTest {

    /**
     * JUnit makes a new instance for each test, so these capture the values as they were before
     * that test changed them.
     */
    private final int psr26 = Registers.getPSR(26);
    private final int psr31 = Registers.getPSR(31);
    private final VideoDriver previous = DriverRegistry.getVideoDriver();

    @After
    public void tearDown() {
        Registers.setPSR(26, psr26);
        Registers.setPSR(31, psr31);
        DriverRegistry.setVideoDriver(previous);
    }

    @Test
    public void dynamicRangeFollowsThePlaylistMetadata() throws Exception {
        Registers.setPSR(31, 0x00000300);   // UHD player
        Registers.setPSR(26, 2);            // HDR output on
        // Playlist 1 is HDR at 3840×2160, playlist 2 SDR at 1920×1080; the two differ in both
        // range and size, so each assertion shows which playlist was used.
        String xml = "<playlists>"
            + "<playlist id=\"1\" name=\"feature\" aspect=\"16:9 display\" presentation=\"2D\" width=\"3840\""
            + " height=\"2160\" dynamic_range=\"HDR\"/>"
            + "<playlist id=\"2\" name=\"extra\" aspect=\"16:9 display\" presentation=\"2D\" width=\"1920\""
            + " height=\"1080\" dynamic_range=\"SDR\"/></playlists>";
        PlaylistSource source = new PlaylistDocumentParser(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Switched on before load, so the catalog that load builds carries each playlist's
        // dynamic_range.
        source.enableDynamicRange();
        PlaylistCatalog catalog = source.load();
        RecordingDriver driver = new RecordingDriver();
        // Installed before the scaler is built and before configureDisplay, so every driver call
        // from the scaler lands on this recorder.
        DriverRegistry.setVideoDriver(driver);
        VideoScaleAndPositionUHD scale = new VideoScaleAndPositionUHD(catalog);

        scale.configureDisplay(1);
        // Playlist 1 with HDR output on gives BDMV_HDR, and the driver's video size follows the
        // playlist's width and height.
        assertSame(DynamicRangeProperty.BDMV_HDR, driver.range);
        assertEquals(new Dimension(3840, 2160), driver.getVideoSize());

        scale.configureDisplay(2);
        assertSame(DynamicRangeProperty.SDR, driver.range);
        assertEquals(new Dimension(1920, 1080), driver.getVideoSize());

        Registers.setPSR(26, 0);            // HDR output off: SDR whatever the playlist says
        // The same HDR playlist 1 now gets SDR, because PSR 26 is 0.
        scale.configureDisplay(1);
        assertSame(DynamicRangeProperty.SDR, driver.range);
    }

    /** A resize that the player refuses is tried again at the next apply, not taken as done. */
    @Test
    public void refusedResizeIsTriedAgain() {
        // The scaler works through the registered driver, so one is installed even though this
        // test reads nothing from it.
        DriverRegistry.setVideoDriver(new RecordingDriver());
        final int[] tries = new int[1];
        VideoScaleAndPositionUHD scale = new VideoScaleAndPositionUHD(new PlaylistCatalog(Collections.EMPTY_MAP)) {
            public boolean resizeVideo(Player player, Rectangle rectangle) {
                // Refuses the first resize and accepts the rest; tries counts calls across both
                // applies.
                return ++tries[0] > 1;
            }
        };
        scale.configureDisplay(1);
        scale.setHorizontalScale(50);
        assertFalse(scale.applyScaleAndPosition(BluRayMediaPlayerTest.startedPlayer(), null));
        assertTrue(scale.applyScaleAndPosition(BluRayMediaPlayerTest.startedPlayer(), null));
        assertEquals(2, tries[0]);
    }

    /** The UHD driver, noting the dynamic range it is asked for. */
    static class RecordingDriver extends VideoDriverUHD {
        /**
         * Last range asked for; null until setDynamicRangeProperty is first called.
         */
        DynamicRangeProperty range;

        public void setDynamicRangeProperty(DynamicRangeProperty dynamicRangeProperty) {
            range = dynamicRangeProperty;
            // Passes the call on, so the driver keeps its normal state and getVideoSize still
            // reports what the scaler set.
            super.setDynamicRangeProperty(dynamicRangeProperty);
        }
    }
}
