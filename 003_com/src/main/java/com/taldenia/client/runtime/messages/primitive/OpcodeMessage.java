/*
 * Wraps one integer opcode as a Message; dispatch calls accept, which hands this object to the
 * executor's onOpcode handler.
 */
package com.taldenia.client.runtime.messages.primitive;

import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.messages.Message;

public class OpcodeMessage extends Message {
    private final int opcode;

    /**
     * Any int is kept as given, unchecked.
     */
    public OpcodeMessage(int opcode) {
        this.opcode = opcode;
    }

    public int getOpcode() {
        return opcode;
    }

    public void accept(Executor executor) {
        // Its own handler, onOpcode.
        executor.onOpcode(this);
    }
}
