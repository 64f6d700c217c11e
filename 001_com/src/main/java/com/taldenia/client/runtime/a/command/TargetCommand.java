/*
 * Command that passes a task result to the visitor, which can read it back through getTarget. The
 * encoder is not used.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;
import com.taldenia.client.runtime.resource.TaskResult;

public class TargetCommand extends Command {
    private final TaskResult target;

    public TargetCommand(TaskResult target) {
        this.target = target;
    }

    public TaskResult getTarget() {
        return target;
    }

    public void handle(ActionVisitor helper, CommandEncoder encoder) {
        helper.visit(this);
    }
}
