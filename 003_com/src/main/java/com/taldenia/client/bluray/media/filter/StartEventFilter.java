/*
 * Accepts only start events whose previous, current and target controller states match the stored
 * values. Any state left at Integer.MAX_VALUE acts as a wildcard, so the no-argument filter
 * accepts every start event. The three checks run in turn, and the first mismatch rejects the
 * event.
 */
package com.taldenia.client.bluray.media.filter;

import javax.media.ControllerEvent;
import javax.media.StartEvent;

public class StartEventFilter implements EventFilter {
    private int previousState;
    private int currentState;
    private int targetState;

    /**
     * Sets all three states to the wildcard, so the filter matches any start event until a setter
     * narrows it.
     */
    public StartEventFilter() {
        this(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public StartEventFilter(
        int previousState,
        int currentState,
        int targetState) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.targetState = targetState;
    }

    public boolean accepts(ControllerEvent evt) {
        if (!(evt instanceof StartEvent)) {
            return false;
        }

        StartEvent startEvt = (StartEvent) evt;

        if (!matchesPreviousState(startEvt)) {
            return false;
        }

        if (!matchesCurrentState(startEvt)) {
            return false;
        }

        if (!matchesTargetState(startEvt)) {
            return false;
        }

        return true;
    }

    /**
     * A stored Integer.MAX_VALUE skips the comparison; any other value must equal the event's
     * state exactly, and the same rule holds for the current and target checks below.
     */
    private boolean matchesPreviousState(StartEvent evt) {
        return previousState == Integer.MAX_VALUE ?
            true :
            previousState == evt.getPreviousState();
    }

    private boolean matchesTargetState(StartEvent evt) {
        return targetState == Integer.MAX_VALUE ?
            true :
            targetState == evt.getTargetState();
    }

    private boolean matchesCurrentState(StartEvent evt) {
        return currentState == Integer.MAX_VALUE ?
            true :
            currentState == evt.getCurrentState();
    }

    /**
     * The setters change the filter in place, so the next accepts call uses the new value; the
     * target state has no setter and keeps its constructor value.
     */
    public void setPreviousState(int previousState) {
        this.previousState = previousState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }
}
