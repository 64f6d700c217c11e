/*
 * Registers a DiscStatusMonitor whose handler records each AmountMessage amount, ejects and
 * reinserts the host's disc, and expects 1000 then 1001 in that order.
 */
package com.taldenia.client.bluray;

import static org.junit.Assert.assertEquals;

import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubs.launcher.XletHost;

/**
 * Ejecting the disc posts 1000 to the engine, inserting one posts 1001.
 */
public class DiscStatusMonitorTest
{
    private final List events = new ArrayList();

    @Test
    public void ejectPosts1000() throws Exception
    {
        DiscStatusMonitor monitor = new DiscStatusMonitor(new MessageHandler()
        {
            public void handle(Message message)
            {
                events.add(new Integer(((AmountMessage)message).getAmount()));
            }
        });
        // The current disc id is kept so the same disc can be inserted back.
        String disc = XletHost.getDiscId();
        monitor.registerListener();
        try
        {
            XletHost.ejectDisc();
            XletHost.insertDisc(disc);
        }
        finally
        {
            // Unregistering in finally leaves no listener behind if ejecting or inserting throws.
            monitor.unregisterListener();
        }
        assertEquals("[1000, 1001]", events.toString());
    }
}
