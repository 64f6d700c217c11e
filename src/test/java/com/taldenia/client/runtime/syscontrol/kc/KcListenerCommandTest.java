package com.taldenia.client.runtime.syscontrol.kc;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.syscontrol.uhd.UHDSysControlModule;

import com.aacsla.bluray.kc.KcAcquisition;
import com.aacsla.bluray.kc.KcEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * UHDMODULE 19003 1001 puts the KC listener on the player; a KC status change the player reports
 * then goes to the engine queue as script event 1300 with the new state.
 */
public class KcListenerCommandTest {

    @Test
    public void kcStatusChangeReachesTheScriptAsEvent1300() throws Exception {
        EventQueue queue = new EventQueue();
        // The module is built straight on the queue, with no loader involved.
        KcListenerCommand command = (KcListenerCommand) new UHDSysControlModule(queue).lookup(19003);
        // Argument 1001 puts the KC listener on the player.
        assertEquals(0, command.invoke(null, new Object[] {new Integer(1001)}).getResultCode());

        // Calls the handler directly, as the player would when the KC status changes.
        command.relay.getHandler().KcStatusChanged(new KcEvent(KcAcquisition.getInstance(), 2));
        AmountMessage event = (AmountMessage) queue.take();
        // The amount carries the script event number and the bonus carries the new state.
        assertEquals(1300, event.getAmount());
        assertEquals(2, event.getBonus());

        assertEquals(0, command.invoke(null, new Object[] {new Integer(1000)}).getResultCode());
    }
}
