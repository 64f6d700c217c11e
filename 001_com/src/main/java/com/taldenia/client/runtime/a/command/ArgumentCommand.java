/*
 * Command that passes its argument list to the encoder: the script id first, then the given
 * arguments in reverse order.
 */
package com.taldenia.client.runtime.a.command;

import com.taldenia.client.runtime.core.script.TelnoLin;
import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;

import java.util.List;
import java.util.Vector;

public class ArgumentCommand extends Command {
    private final List arguments;

    public ArgumentCommand(TelnoLin script, Object[] args) {
        arguments = buildArguments(script, args);
    }

    private static List buildArguments(TelnoLin script, Object[] args) {
        // For args {a, b, c} the list is [id, c, b, a]. A null args array throws here.
        Vector result = new Vector(args.length + 1);
        result.addElement(new Integer(script.getId()));
        for (int i = args.length - 1; i >= 0; i--) {
            result.addElement(args[i]);
        }
        return result;
    }

    public List getArguments() {
        return arguments;
    }

    public void handle(ActionVisitor helper, CommandEncoder encoder) {
        // The visitor is not used.
        encoder.writeArguments(this);
    }
}
