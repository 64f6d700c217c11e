/*
 * Command that carries a resource scheduler node to the visitor, which can read it back through
 * getNode. The encoder is not used.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;
import com.taldenia.client.runtime.resource.ResourceScheduler;

public class NodeCommand extends Command {
    private final ResourceScheduler node;

    public NodeCommand(ResourceScheduler node) {
        this.node = node;
    }

    public ResourceScheduler getNode() {
        return node;
    }

    public void handle(ActionVisitor helper, CommandEncoder encoder) {
        helper.visit(this);
    }
}
