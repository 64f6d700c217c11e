/*
 * Writes the end marker to the encoder, then passes the command itself to the visitor.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;

public class FinallyCommand extends Command {
    public void handle(ActionVisitor visitor, CommandEncoder encoder) {
        try {
            encoder.writeEnd();
        } finally {
            // The visit runs even if writeEnd throws, and the exception still propagates
            // afterwards.
            visitor.visit(this);
        }
    }
}
