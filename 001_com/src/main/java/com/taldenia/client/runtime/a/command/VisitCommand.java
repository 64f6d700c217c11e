/*
 * Command with no data that only passes itself to the visitor.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;

public class VisitCommand extends Command {
    public void handle(ActionVisitor helper, CommandEncoder encoder) {
        helper.visit(this);
    }
}
