/*
 * Controller listener that, on a stop event other than a restart, has the registry send deactivate
 * messages for every active item and then clear all active flags.
 */
package com.taldenia.client.bluray.media.selection;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.RestartingEvent;
import javax.media.StopEvent;

public class StopAdapter implements ControllerListener {
    private SelectionRegistry selection;

    public StopAdapter(SelectionRegistry selection) {
        this.selection = selection;
    }

    public void controllerUpdate(ControllerEvent event) {
        if (event instanceof StopEvent && !(event instanceof RestartingEvent)) {
            selection.dispatchStop();
        }
    }
}
