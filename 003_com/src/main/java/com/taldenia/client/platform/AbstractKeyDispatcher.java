/*
 * Keeps a synchronized set of KeyHandler objects and passes each KeyEvent, with its repeat flag,
 * to every registered handler.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.ui.KeyHandler;
import com.taldenia.client.platform.ui.KeyListenerRegistry;

import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

abstract public class AbstractKeyDispatcher implements KeyListenerRegistry {

    /**
     * A HashSet, so registering the same handler twice keeps one entry, and the order of dispatch
     * is unspecified.
     */
    protected final Set listeners = Collections.synchronizedSet(new HashSet());
    protected boolean keyCapture = true;

    public AbstractKeyDispatcher() {
        super();
    }

    public void addKeyHandler(KeyHandler listener) {
        listeners.add(listener);
    }
    
    public void removeKeyHandler(KeyHandler listener) {
        listeners.remove(listener);
    }

    public void clearKeyHandlers() {
        listeners.clear();
        // Clearing also restores keyCapture to its initial value of true.
        keyCapture = true;
    }

    /**
     * keyCapture is only stored here; dispatchKeyEvent does not read it.
     */
    public void setKeyCapture(boolean value) {
        keyCapture = value;
    }

    public final void dispatchKeyEvent(KeyEvent event, boolean repeat) {
        Set tmp = listeners;
        // The set's lock is held for the whole loop because its iterator is not synchronized.
        // Registration from other threads waits until dispatch ends. A handler that adds or
        // removes handlers inside handleKey can make the iterator throw
        // ConcurrentModificationException.
        synchronized(tmp) {
            for (Iterator i = tmp.iterator(); i.hasNext(); ) {
                KeyHandler t = (KeyHandler)i.next();
                t.handleKey(event, repeat);
            }
        }
    }
}
