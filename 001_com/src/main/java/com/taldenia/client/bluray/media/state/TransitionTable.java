package com.taldenia.client.bluray.media.state;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.media.ControllerEvent;

import com.taldenia.client.bluray.media.listeners.Callback;
import com.taldenia.client.bluray.media.event.EventCondition;

/**
 * One node of the playback state machine: maps each condition to the next table and to the
 * callbacks run when it fires.
 */
class TransitionTable {

    private final MediaState state;
    /**
     * A HashMap with no ordering, so if two conditions match one event, which wins is not fixed;
     * conditions per table should not overlap.
     */
    private final Map transitions = new HashMap();
    private final Map actions = new HashMap();

    public TransitionTable(MediaState state) {
        this.state = state;
    }

    /**
     * Returns this table unchanged when no condition matches, so unknown events leave the state as
     * it is.
     */
    public TransitionTable transition(ControllerEvent event) {
        EventCondition condition = findMatchingCondition(event);
        if(condition != null) {
            return (TransitionTable)transitions.get(condition);
        }
        return this;
    }

    EventCondition findMatchingCondition(ControllerEvent event) {
        EventCondition eventCondition;
        for(Iterator it = transitions.keySet().iterator(); it.hasNext(); ) {
            eventCondition = (EventCondition)it.next();
            if(eventCondition.matches(event)) {
                return eventCondition;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match rule as transition, so the callbacks run belong to the condition
     * that chose the new state only if conditions do not overlap.
     */
    public void dispatch(ControllerEvent event) {
        runActions(event, actions);
    }

    // Runs the callbacks registered for the first condition that matches the event
    public void runActions(ControllerEvent event, Map actionTable) {
        EventCondition eventCondition;
        for(Iterator it = actionTable.keySet().iterator(); it.hasNext(); ) {
            eventCondition = (EventCondition)it.next();
            if(eventCondition.matches(event)) {
                Callback[] eventActions = (Callback[])actionTable.get(eventCondition);
                // A null array is skipped; callbacks run in array order.
                for(int i = 0; eventActions != null && i < eventActions.length; i++) {
                    eventActions[i].fire();
                }
                return;
            }
        }
    }

    public void addTransition(EventCondition condition, TransitionTable table) {
        // An empty array is stored so this condition still consumes the event in runActions
        // without firing anything.
        addTransition(condition, table, new Callback[0]);
    }

    public void addTransition(EventCondition condition, TransitionTable table, Callback callback) {
        addTransition(condition, table, new Callback[] {
            callback
        });
    }

    /**
     * A later call with the same condition replaces both the target table and its callbacks.
     */
    public void addTransition(EventCondition condition, TransitionTable table, Callback callbacks[]) {
        transitions.put(condition, table);
        // With null callbacks the transition happens but no entry is added, leaving any earlier
        // callbacks for this condition in place.
        if(callbacks != null) {
            actions.put(condition, callbacks);
        }
    }

    public MediaState getState() {
        return state;
    }
}
