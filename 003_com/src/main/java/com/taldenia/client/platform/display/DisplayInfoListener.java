package com.taldenia.client.platform.display;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

import org.davic.media.MediaPresentedEvent;

/**
 * Asks for a redraw each time the player reports that its media is presented.
 */
public class DisplayInfoListener implements ControllerListener
{
    private final DisplayInfo displayInfo;

    public DisplayInfoListener(DisplayInfo displayInfo)
    {
        this.displayInfo = displayInfo;
    }

    public void controllerUpdate(ControllerEvent event)
    {
        if(event instanceof MediaPresentedEvent)
        {
            displayInfo.register();
        }
    }
}
