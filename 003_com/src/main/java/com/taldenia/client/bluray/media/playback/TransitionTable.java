/*
 * Models one state of a playback state machine. Each table holds a PlaybackState, a map from event
 * filters to successor tables, and a second map from the same filters to callback arrays. A caller
 * passes a controller event to transition to get the next table, and to dispatch to fire the
 * callbacks. Both methods scan in HashMap iteration order and stop at the first filter that
 * accepts, so when filters overlap, which one wins depends on that order.
 */
package com.taldenia.client.bluray.media.playback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.media.ControllerEvent;

import com.taldenia.client.bluray.media.events.Callback;
import com.taldenia.client.bluray.media.filter.EventFilter;

class TransitionTable {

    private final PlaybackState state;
    private final Map transitions = new HashMap();
    private final Map actions = new HashMap();

    public TransitionTable(PlaybackState state) {
        this.state = state;
    }

    /**
     * Unmatched events return this table, so the machine stays in place. A filter registered with
     * a null table makes this method return null.
     */
    public TransitionTable transition(ControllerEvent event) {
        EventFilter condition = findMatchingCondition(event);
        if(condition != null) {
            return (TransitionTable)transitions.get(condition);
        }
        return this;
    }

    /**
     * Linear scan over the transition filters; it returns null when none are registered or none
     * accepts.
     */
    EventFilter findMatchingCondition(ControllerEvent event) {
        EventFilter eventCondition;
        for(Iterator it = transitions.keySet().iterator(); it.hasNext(); ) {
            eventCondition = (EventFilter)it.next();
            if(eventCondition.accepts(event)) {
                return eventCondition;
            }
        }
        return null;
    }

    public void dispatch(ControllerEvent event) {
        runActions(event, actions);
    }

    // Runs the callbacks registered for the first condition that matches the event
    public void runActions(ControllerEvent event, Map actionTable) {
        EventFilter eventCondition;
        for(Iterator it = actionTable.keySet().iterator(); it.hasNext(); ) {
            eventCondition = (EventFilter)it.next();
            if(eventCondition.accepts(event)) {
                Callback[] eventActions = (Callback[])actionTable.get(eventCondition);
                // The null check lets a caller-supplied map hold a filter with no callback array.
                for(int i = 0; eventActions != null && i < eventActions.length; i++) {
                    eventActions[i].fire();
                }
                // Stops after the first match, so a later filter that also accepts never fires.
                return;
            }
        }
    }

    public void addTransition(EventFilter condition, TransitionTable table) {
        // Stores an empty array, so the filter still appears in the actions map but fires nothing.
        addTransition(condition, table, new Callback[0]);
    }

    public void addTransition(EventFilter condition, TransitionTable table, Callback callback) {
        addTransition(condition, table, new Callback[] {
            callback
        });
    }

    public void addTransition(EventFilter condition, TransitionTable table, Callback callbacks[]) {
        // Adding the same filter again replaces its successor table. With null callbacks, any
        // earlier callbacks for that filter remain in place.
        transitions.put(condition, table);
        if(callbacks != null) {
            actions.put(condition, callbacks);
        }
    }

    public PlaybackState getState() {
        return state;
    }
}
