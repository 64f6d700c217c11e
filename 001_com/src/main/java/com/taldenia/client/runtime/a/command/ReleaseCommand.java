/*
 * Command that resets its overlay renderer when handled, without using the visitor or the encoder.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.platform.api.OverlayRenderer;
import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;

public class ReleaseCommand extends Command {
    private final OverlayRenderer action;

    public ReleaseCommand(OverlayRenderer action) {
        this.action = action;
    }

    public void handle(ActionVisitor helper, CommandEncoder encoder) {
        action.reset();
    }
}
