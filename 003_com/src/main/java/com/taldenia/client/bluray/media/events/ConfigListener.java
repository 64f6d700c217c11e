/*
 * Forwards JMF duration updates to the sink as event 1023 carrying whole seconds, and logs any
 * failure instead of throwing it.
 */
package com.taldenia.client.bluray.media.events;

import com.taldenia.client.platform.ui.PlatformEventSink;
import com.taldenia.client.runtime.syscontrol.b.ErrorLog;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DurationUpdateEvent;

public class ConfigListener implements ControllerListener {

    PlatformEventSink sink;


    public ConfigListener(PlatformEventSink sink) {
        this.sink = sink;
    }

    public void controllerUpdate(ControllerEvent event) {

        try {
            // A null event or a missing sink is ignored.
            if ((event == null) || (sink == null))
                return;

            if (event instanceof DurationUpdateEvent) {
                DurationUpdateEvent pde = (DurationUpdateEvent) event;
                // The cast truncates, so a 125.9 s duration is sent as 125.
                int newDuration = (int) pde.getDuration().getSeconds();
                sink.sendEvent(1023, newDuration);
            }
        } catch (Throwable ex) {
            // Throwable is caught, so an error here ends up in the log and not in the caller.
            ErrorLog.report("Error: " + ex.getMessage());
        }
    }
}
