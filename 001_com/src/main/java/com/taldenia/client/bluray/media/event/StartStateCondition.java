/*
 * Accepts StartEvents whose previous, current and target controller states equal the configured
 * values. Integer.MAX_VALUE in any slot acts as a wildcard for that slot. The setters can change
 * the previous and current constraints after construction, which alters later matches.
 */
package com.taldenia.client.bluray.media.event;

import javax.media.ControllerEvent;
import javax.media.StartEvent;
import javax.media.TransitionEvent;

public class StartStateCondition implements EventCondition {

    // Integer.MAX_VALUE matches any state
    private int previousState;
    private int currentState;
    private int targetState;

    /**
     * All three slots are wildcards, so any StartEvent matches.
     */
    public StartStateCondition() {
        this(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public StartStateCondition(int previousState, int currentState, int targetState) {
        this.previousState = previousState;
        this.currentState = currentState;
        this.targetState = targetState;
    }

    public boolean matches(ControllerEvent event) {
        if(event instanceof StartEvent) {
            StartEvent start = (StartEvent)event;
            // All three checks must pass, and they short-circuit on the first mismatch.
            return matchesPreviousState(start) && matchesCurrentState(start) && matchesTargetState(start);
        }
        return false;
    }

    private boolean matchesPreviousState(StartEvent start) {
        // The cast always succeeds because JMF's StartEvent extends TransitionEvent.
        return previousState == Integer.MAX_VALUE ? true : previousState == ((TransitionEvent)start).getPreviousState();
    }

    private boolean matchesTargetState(StartEvent start) {
        return targetState == Integer.MAX_VALUE ? true : targetState == ((TransitionEvent)start).getTargetState();
    }

    private boolean matchesCurrentState(StartEvent start) {
        return currentState == Integer.MAX_VALUE ? true : currentState == ((TransitionEvent)start).getCurrentState();
    }

    /**
     * Passing Integer.MAX_VALUE turns this constraint back into a wildcard.
     */
    public void setPreviousState(int previousState) {
        this.previousState = previousState;
    
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    
    }
}
