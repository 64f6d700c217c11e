/*
 * On each configuration change of the observed device, sends the handler an AmountMessage carrying
 * this forwarder's screen index; the event's contents are not used.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.MessageHandler;

import org.havi.ui.HScreenDevice;
import org.havi.ui.event.HScreenConfigurationEvent;

/**
 * Forwards screen configuration events to the message handler.
 */
public class ScreenConfigForwarder extends ScreenConfigObserver {

    private final MessageHandler target;
    /**
     * Passed unchanged into every message this forwarder sends.
     */
    private final int screenIndex;

    public ScreenConfigForwarder(MessageHandler target, int screenIndex, HScreenDevice device) {
        super(device);
        this.screenIndex = screenIndex;
        this.target = target;
    }

    @Override
    public void report(HScreenConfigurationEvent hScreenConfigurationEvent) {
        target.handle(new AmountMessage(this.screenIndex));
    }
}
