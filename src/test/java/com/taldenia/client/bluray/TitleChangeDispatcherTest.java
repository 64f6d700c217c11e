/*
 * Runs two TitleChangeDispatcher Xlets in turn, with PSR 4 set to 1 and then 2, and checks what an
 * EventTitleListener on a bound TitleChangeRelay receives. Each AmountMessage becomes an
 * "amount/bonus" string, and the strings are compared in arrival order. The second part of each
 * expected entry is the PSR 4 value in force for that dispatcher.
 */
package com.taldenia.client.bluray;

import static org.junit.Assert.assertEquals;

import com.taldenia.client.runtime.EventTitleListener;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubs.launcher.App;
import stubs.launcher.Registers;

/**
 * A title change seen by the title's dispatcher Xlet reaches the engine, over IXC, as event 105
 * with 1101 (stop) and 1100 (start).
 */
public class TitleChangeDispatcherTest
{
    private final List events = new ArrayList();

    @Test
    public void titleChangeReachesEngine() throws Exception
    {
        TitleChangeRelay relay = new TitleChangeRelay(new App("Engine", "engine", 1, 0x4001, new String[0], "*", false));
        relay.addTitleListener(new EventTitleListener(new MessageHandler()
        {
            public void handle(Message message)
            {
                // The cast assumes every delivered message is an AmountMessage; any other type
                // would fail here with ClassCastException.
                AmountMessage m = (AmountMessage)message;
                events.add(m.getAmount() + "/" + m.getBonus());
            }
        }));
        relay.bindRemote();
        try
        {
            Registers.setPSR(4, 1);
            TitleChangeDispatcher first = new TitleChangeDispatcher();
            first.initXlet(new App("Dispatcher", "dispatcher", 1, 0x4002, new String[0], "1", false));
            first.startXlet();
            first.destroyXlet(true);
            Registers.setPSR(4, 2);
            TitleChangeDispatcher second = new TitleChangeDispatcher();
            second.initXlet(new App("Dispatcher", "dispatcher", 1, 0x4003, new String[0], "2", false));
            second.startXlet();
            assertEquals("[1101/1, 1100/2]", events.toString());
        }
        finally
        {
            // Unbinding in finally leaves the relay unbound even when an assertion fails.
            relay.unbindRemote();
        }
    }
}
