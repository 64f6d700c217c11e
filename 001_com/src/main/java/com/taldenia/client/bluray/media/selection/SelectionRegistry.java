/*
 * Keeps the list of registered track selections and forwards messages to a delegate sink.
 * SelectionUpdater reads the list under its lock on each position update, and isCurrent limits
 * those updates to the selection that matches the active resource. dispatchStop deactivates every
 * active item when playback stops.
 */
package com.taldenia.client.bluray.media.selection;

import com.taldenia.client.runtime.resource.model.IndexedResource;
import com.taldenia.client.runtime.engine.messages.Message;
import com.taldenia.client.runtime.engine.messages.MessageSink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SelectionRegistry implements MessageSink {
    private final MessageSink delegate;
    /**
     * The list is synchronized, but iterating it still needs the list's own lock, which this class
     * and SelectionUpdater both take.
     */
    private final Collection pending = Collections.synchronizedList(new ArrayList());
    private IndexedResource activeItem;

    public SelectionRegistry(MessageSink delegate) {
        this.delegate = delegate;
    }

    public void register(TrackSelection pending) {
        synchronized (this.pending) {
            this.pending.add(pending);
        }
    }

    public boolean isCurrent(TrackSelection selection) {
        // Returns false while no active item is set, so no selection updates until setActiveItem
        // is called.
        return (activeItem != null && selection.getSelectionId() == activeItem.getDescriptor().getSource().getId());
    }

    public void unregister(TrackSelection selection) {
        synchronized (pending) {
            pending.remove(selection);
        }
    }

    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public void setActiveItem(IndexedResource indexedResource) {
        activeItem = indexedResource;
    }

    Collection getPending() {
        return pending;
    }

    public void send(Message message) {
        delegate.send(message);
    }

    public void dispatchStop() {
        synchronized (pending) {
            for (Iterator itr = pending.iterator(); itr.hasNext();) {
                TrackSelection selection = (TrackSelection) itr.next();
                selection.dispatchPending(delegate);
            }
        }
    }
}
