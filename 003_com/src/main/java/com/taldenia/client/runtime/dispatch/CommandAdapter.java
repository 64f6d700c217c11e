/*
 * Turns Suspendable suspend and resume calls into messages for a MessageHandler, each tagged with
 * the function id fixed at construction.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.platform.ui.Suspendable;
import com.taldenia.client.runtime.messages.CodeMessage;
import com.taldenia.client.runtime.messages.LevelMessage;
import com.taldenia.client.runtime.messages.MessageHandler;

public class CommandAdapter implements Suspendable
{
    private final int functionId;
    private final MessageHandler table;

    public CommandAdapter(final MessageHandler table, final int id)
    {
        this.table = table;
        functionId = id;
    }

    public void suspend()
    {
        // Suspend sends a CodeMessage and resume a LevelMessage; the handler tells them apart by
        // message type, since the id is the same.
        table.handle(new CodeMessage(functionId));
    }

    public void resume()
    {
        table.handle(new LevelMessage(functionId));
    }
}
