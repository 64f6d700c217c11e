/*
 * Base of the command kinds. Each subclass decides whether handle uses the visitor, the encoder,
 * both or neither.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.core.ActionHandler;
import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;

public abstract class Command implements ActionHandler {
    public abstract void handle(ActionVisitor helper, CommandEncoder encoder);
}
