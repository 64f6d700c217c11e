/*
 * Sets up and tears down the video plane for the platform. init registers a ScreenConfigForwarder
 * bound to the message sink and video device, then applies the configurator's Blu-ray video
 * configuration. dispose unregisters the forwarder and restores the configuration the device had
 * when this controller was built. VideoPlaneConfigurator logs through this class's logger via
 * getLog.
 */
package com.taldenia.client.platform;

import com.taldenia.client.bluray.media.ScreenConfigForwarder;
import com.taldenia.client.platform.ui.Initializable;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.util.logging.Logger;

import org.havi.ui.HVideoDevice;

public class VideoPlaneController implements Initializable {
    private static final Logger LOG =
        Logger.getLogger(VideoPlaneController.class);

    private final VideoPlaneConfigurator configurator;
    private final ScreenConfigForwarder videoPlane;

    public VideoPlaneController(MessageHandler sink, HVideoDevice videoDevice) {
        videoPlane = new ScreenConfigForwarder(
            sink, 1010, videoDevice);
        configurator = new VideoPlaneConfigurator(videoDevice);
    }

    /**
     * Registers the forwarder before the configuration is changed; the boolean result of configure
     * is not checked.
     */
    public void init() {
        videoPlane.register();
        configurator.configure();
    }

    public void dispose() {
        videoPlane.unregister();
        configurator.restoreOriginal();
    }

    static Logger getLog() {
        return LOG;
    }
}
