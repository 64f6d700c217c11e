/*
 * Command that carries a render context to the visitor and holds the PendingObjects owner it was
 * built with.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.a.builder.PendingObjects;
import com.taldenia.client.runtime.core.objects.RenderContext;
import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;

public class ContextCommand extends Command {
    private final RenderContext context;
    private final PendingObjects owner;

    public ContextCommand(RenderContext context, PendingObjects owner) {
        this.context = context;
        this.owner = owner;
    }

    public void handle(ActionVisitor helper, CommandEncoder encoder) {
        // The encoder is not used; the visitor reads the context back through getContext.
        helper.visit(this);
    }

    public RenderContext getContext() {
        return context;
    }

    public void release() {
        // Schedules every request the owner deferred and empties its pending map.
        owner.flushPending();
    }
}
