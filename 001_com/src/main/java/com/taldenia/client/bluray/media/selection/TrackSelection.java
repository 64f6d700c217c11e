/*
 * Base for a set of timed selection items under one selection id. The item list is copied, sorted
 * by cue time and frozen at construction, and every search walks it in that order. Listeners learn
 * of a chosen item in two ways: notifyListeners calls them directly, while the dispatch methods
 * turn each registration into an activate or deactivate message sent to a sink. Subclasses mark
 * their kind through isOrdered, isSingle or isRanged, and they may widen range matching by
 * overriding collectInRange.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.runtime.engine.listeners.ListenerRegistration;
import com.taldenia.client.runtime.engine.listeners.SelectionListener;
import com.taldenia.client.runtime.engine.messages.ActivateMessage;
import com.taldenia.client.runtime.engine.messages.DeactivateMessage;
import com.taldenia.client.runtime.engine.messages.Message;
import com.taldenia.client.runtime.engine.messages.MessageSink;
import com.taldenia.client.runtime.engine.time.CueTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class TrackSelection {
    private final int selectionId;
    protected final List items;
    /**
     * A HashSet, so adding the same listener twice keeps only one entry. It is guarded by its own
     * lock whenever it is changed or iterated.
     */
    private final Collection listeners = new HashSet();

    protected TrackSelection(int selectionId, List items) {
        this.selectionId = selectionId;
        List tmpItems = new ArrayList(items);
        Collections.sort(tmpItems);
        // The caller's list is left unsorted, and later changes to it do not reach this copy.
        this.items = Collections.unmodifiableList(tmpItems);
    }

    public int getSelectionId() {
        return selectionId;
    }

    public void addListener(SelectionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(SelectionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void dispatch(MessageSink sink, SelectionItem item) {
        dispatchUpdate(sink, item);
    }

    /**
     * Each listener is cast to ListenerRegistration here, so registered listeners must implement
     * that type as well as SelectionListener. Messages are built under the lock and sent after it
     * is released, so the sink runs without holding it.
     */
    protected void dispatchUpdate(MessageSink sink, SelectionItem item) {
        List updates = new ArrayList(listeners.size());
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                ListenerRegistration registration = (ListenerRegistration) iterator.next();
                updates.add(new ActivateMessage(registration.getTarget(), item.getOrder()));
            }
        }
        sendAll(updates, sink);
    }

    protected void dispatchChange(MessageSink sink, SelectionItem item) {
        List updates = new ArrayList(listeners.size());
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                ListenerRegistration registration = (ListenerRegistration) iterator.next();
                updates.add(new DeactivateMessage(registration.getTarget(), item.getOrder()));
            }
        }
        sendAll(updates, sink);
    }

    /**
     * Listeners are called on a copy taken under the lock, so a listener may add or remove
     * listeners during the call.
     */
    public void notifyListeners(SelectionItem item) {
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (Iterator iterator = copy.iterator(); iterator.hasNext();) {
            ((SelectionListener) iterator.next()).onSelected(item.getOrder());
        }
    }

    private void sendAll(List updates, MessageSink sink) {
        for (Iterator itr = updates.iterator(); itr.hasNext();) {
            Message message = (Message) itr.next();
            sink.send(message);
        }
    }

    public List findInRange(float rate, long start, long end) {
        List found = new ArrayList();
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            SelectionItem item = (SelectionItem) itr.next();
            collectInRange(found, item, start, end, rate);
        }
        return found;
    }

    protected void collectInRange(List found, SelectionItem item, long start, long end, float rate) {
        if (isInRange(item.getTiming(), start, end, rate)) {
            found.add(item);
        }
    }

    /**
     * Half-open window (start, end]: with start 1000 and end 2000, a cue at 1000 is excluded and
     * one at 2000 is included, so back-to-back windows never report a cue twice.
     */
    static boolean isInRange(CueTime time, long start, long end, double rate) {
        long position = time.getTime(rate);
        return ((position > start) && (position <= end));
    }

    public boolean isOrdered() {
        return false;
    }

    public boolean isSingle() {
        return false;
    }

    public boolean isRanged() {
        return false;
    }

    public SelectionItem findLast(float rate, long start, long end) {
        List found = findInRange(rate, start, end);
        if (found.size() > 0) {
            return (SelectionItem) found.get(found.size() - 1);
        }
        return null;
    }

    public SelectionItem findFirst(float rate, long start, long end) {
        List found = findInRange(rate, start, end);
        if (found.size() > 0) {
            return (SelectionItem) found.get(0);
        }
        return null;
    }

    /**
     * Sends a deactivate message for each active item, then clears the flag of every item,
     * inactive ones included.
     */
    public void dispatchPending(MessageSink sink) {
        for (Iterator itr = items.iterator(); itr.hasNext();) {
            SelectionItem item = (SelectionItem) itr.next();
            if (item.isActive()) {
                dispatchChange(sink, item);
            }
            item.setActive(false);
        }
    }
}
