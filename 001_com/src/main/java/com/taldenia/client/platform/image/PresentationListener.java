package com.taldenia.client.platform.image;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

import org.davic.media.MediaPresentedEvent;

/**
 * A listener to detect when media is presented.
 * The listener then registers the drawer command with the CommandListener to
 * allow drawings from the engine to happen.
 *
 */
public class PresentationListener implements ControllerListener{
    private final Presenter presenter;

    public PresentationListener(Presenter presenter) {
        this.presenter = presenter;
    }

    public void controllerUpdate(ControllerEvent controllerEvent) {
        // Other controller events are ignored; each MediaPresentedEvent adds the drawer again.
        if (controllerEvent instanceof MediaPresentedEvent){
            presenter.register();
        }
    }
}
