/*
 * Command whose handling does nothing, touching neither the visitor nor the encoder.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;

public class NoOpCommand extends Command {
    public void handle(ActionVisitor helper, CommandEncoder encoder) {
        // Nothing
    }
}
