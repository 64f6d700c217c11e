/*
 * Turns key events into position messages using a key-code table that subclasses fill through
 * mapKey. Each mapped key carries a primary and a secondary code. handleKey looks both codes up.
 * When the secondary code equals the exit code, it queues a FinallyOperation at the front of the
 * stop listener and sends no message.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.ui.KeyHandler;
import com.taldenia.client.runtime.ops.FinallyOperation;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.PositionMessage;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public abstract class KeyMapper implements KeyHandler {
    private final Map primaryCodes = new HashMap();
    private final Map secondaryCodes = new HashMap();
    private final MessageHandler dispatcher;
    private final Listener stopSink;
    private final int exitCode;

    protected KeyMapper(
        MessageHandler sink,
        Listener stopSink,
        int exitCode) {
        this.dispatcher = sink;
        this.stopSink = stopSink;
        this.exitCode = exitCode;
    }

    /**
     * Both codes are stored under the same key, so mapping a key again replaces its earlier pair.
     */
    protected final void mapKey(int keyCode, int primaryCode, int secondaryCode) {
        Integer key = new Integer(keyCode);
        primaryCodes.put(key, new Integer(primaryCode));
        secondaryCodes.put(key, new Integer(secondaryCode));
    }

    public void handleKey(KeyEvent event, boolean repeat) {
        Integer key = new Integer(event.getKeyCode());
        Integer primaryCode = (Integer) primaryCodes.get(key);

        // Keys that were never mapped are ignored with no message and no stop.
        if (primaryCode == null) {
            return;
        }

        Integer secondaryCode = (Integer) secondaryCodes.get(key);
        if (secondaryCode != null) {
            // The exit key triggers the stop sink on both a press and a repeat.
            if (secondaryCode.intValue() == exitCode) {
                stopSink.enqueueFirst(new FinallyOperation());
            } else {
                // Every other mapped key sends its primary and secondary codes with the repeat
                // flag, so the handler can tell a held key from a fresh press.
                dispatcher.handle(new PositionMessage(
                    primaryCode,
                    secondaryCode,
                    repeat));
            }
        }
    }
}
