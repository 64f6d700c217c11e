/*
 * Funnels action listeners and commands into one BlockingBuffer and hands queued entries to a
 * consumer, which waits in takeNext until an entry is available.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.core.action.ActionDispatcher;
import com.taldenia.client.runtime.core.action.ActionListener;
import com.taldenia.client.runtime.a.command.Command;
import com.taldenia.client.runtime.a.command.CommandListener;
import com.taldenia.common.util.BlockingBuffer;

public class MessageQueue implements ActionDispatcher, CommandListener {

    private final BlockingBuffer queue = new BlockingBuffer();

    public void addListener(ActionListener listener) {
        queue.add(listener);
    }

    public void add(Command action) {
        queue.add(action);
    }

    public void sendEvent(Command event) {
        queue.post(event);
    }

    public void remove(Command action) {
        queue.remove(action);
    }

    /**
     * Each taken entry is cast to ActionHandler, so an entry of any other type makes this call
     * throw ClassCastException.
     */
    public ActionHandler takeNext() throws InterruptedException {
        return (ActionHandler) queue.take();
    }

}
