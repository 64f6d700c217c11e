/*
 * Connects one handler to the KcAcquisition singleton and turns each state it reports into an
 * AmountMessage for the MessageHandler given at construction. The handler is built with a
 * back-reference to this relay and calls back through the static dispatchEvent, which reaches the
 * private postEvent. addListener and removeListener pass the same handler instance, so a removal
 * matches the earlier registration.
 */
package com.taldenia.client.runtime.syscontrol.kc;

import com.aacsla.bluray.kc.KcAcquisition;
import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.draratro.client.runtime.mediaid.KcStateListener;

public class KcEventRelay
{
    private final MessageHandler sink;
    private final KcStateListener handler;

    public KcEventRelay(MessageHandler sink)
            throws Exception
    {
        try
        {
            this.sink = sink;
            this.handler = new KcEventHandler(this);
        }
        catch (Exception e1)
        {
            throw e1;
        }
    }

    public void addListener()
            throws Exception
    {
        try
        {
            KcAcquisition.getInstance().addKcEventListener(this.handler);
        }
        catch (Exception e1)
        {
            throw e1;
        }
    }

    public void removeListener()
            throws Exception
    {
        try
        {
            KcAcquisition.getInstance().removeKcEventListener(this.handler);
        }
        catch (Exception e1)
        {
            throw e1;
        }
    }

    public KcStateListener getHandler()
    {
        return this.handler;
    }

    private void postEvent(int eventType, int value)
    {
        this.sink.handle(new AmountMessage(eventType, value));
    }

    /**
     * Package-level entry point, so the handler, which is a separate class, can post messages
     * while postEvent stays private.
     */
    static void dispatchEvent(KcEventRelay owner, int eventType, int value)
    {
        owner.postEvent(eventType, value);
    }
}
