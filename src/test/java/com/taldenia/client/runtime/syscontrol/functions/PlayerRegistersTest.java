/*
 * Drives a title change end to end through the launcher stubs. A relay bound for the engine app
 * records the listener calls, the disc holds titles 1 and 2 with the dispatcher app listed for
 * both, and PlayerRegisters selects titles through the engine's context. The final checks read PSR
 * 4, the current title number, and the order of the recorded calls.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.taldenia.client.bluray.TitleChangeDispatcher;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.TitleListener;

import stubs.launcher.App;
import stubs.launcher.Registers;
import stubs.launcher.XletHost;

/**
 * Selecting a title goes to the player, which changes title; the title's dispatcher Xlet then
 * tells the listener bound under the title-change name that the old title stopped and the new one
 * started.
 */
public class PlayerRegistersTest {

    @Test
    public void selectedTitleReachesTheTitleChangeListener() throws Exception {
        App engine = new App("Engine", "engine", 1, 0x4003, new String[0], "*", false);
        // A raw list filled by the listener callbacks; it is final so that the anonymous listener
        // can reach it.
        final List seen = new ArrayList();
        TitleChangeRelay relay = new TitleChangeRelay(engine);
        relay.addTitleListener(new TitleListener() {
            public void titleStarted(int id) {
                seen.add("start " + id);
            }

            public void titleStopped(int id) {
                seen.add("stop " + id);
            }
        });
        relay.bindRemote();
        XletHost.setDisc("00000000000000000000000000000001", new int[] {1, 2});
        XletHost.addApp(new App(TitleChangeDispatcher.class.getName(), "titles", 1, 0x4004, new String[0], "1,2",
                true));
        XletHost.selectTitle(1);
        XletHost.await();
        PlayerRegisters.setXletContext(engine);
        PlayerRegisters.selectService(2);
        // The disc has only titles 1 and 2, so selecting 5 must leave title 2 current and add no
        // listener call, as the last two checks show.
        PlayerRegisters.selectService(5);
        XletHost.await();
        relay.unbindRemote();
        assertEquals(2, Registers.getPSR(4));
        assertEquals(Arrays.asList(new String[] {"start 1", "stop 1", "start 2"}), seen);
    }
}
