package com.taldenia.client.platform.display;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

import org.davic.media.MediaPresentedEvent;

/**
 * A listener to detect when media is presented.
 * The listener then registers the drawer command with the CommandListener to
 * allow drawings from the engine to happen.
 *
 */
public class DisplayInfoListener implements ControllerListener{
    private final DisplayInfo presenter;

    public DisplayInfoListener(DisplayInfo presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs on whichever thread the controller uses to deliver its events, so register is called
     * from that thread.
     */
    public void controllerUpdate(ControllerEvent controllerEvent) {
        // Other controller events are ignored; each MediaPresentedEvent adds the drawer again.
        if (controllerEvent instanceof MediaPresentedEvent){
            presenter.register();
        }
    }
}
