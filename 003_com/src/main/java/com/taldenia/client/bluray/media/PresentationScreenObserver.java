/*
 * Flushes an OsdUpdater whenever the observed screen's configuration changes. Until attach is
 * called there is no updater and reports are ignored.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.platform.ui.Overlay;
import com.taldenia.client.runtime.osd.OsdUpdater;

import org.havi.ui.HScreenDevice;
import org.havi.ui.event.HScreenConfigurationEvent;

public class PresentationScreenObserver extends ScreenConfigObserver {
    private final com.taldenia.client.runtime.ops.Listener source;
    private OsdUpdater presentedListener;

    public PresentationScreenObserver(HScreenDevice device, com.taldenia.client.runtime.ops.Listener source) {
        super(device);
        this.source = source;
    }

    /**
     * Each call replaces the updater with a new one bound to this overlay and the source listener
     * given at construction.
     */
    public void attach(Overlay overlay) {
        this.presentedListener = new OsdUpdater(overlay, this.source);
    }

    @Override
    public void report(HScreenConfigurationEvent hScreenConfigurationEvent) {
        if (presentedListener != null) {
            presentedListener.flush();
        }
    }

}
