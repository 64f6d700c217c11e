package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.bluray.SysControlLoader;
import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A script's UHDMODULE call, through the loader that loads the module by reflection with the
 * engine's queue (as the builder does on a UHD player) and the dispatcher that checks and runs it.
 */
public class UHDSysControlModuleTest {

    @Test
    public void uhdModuleAnswersScripts() {
        EventQueue queue = new EventQueue();
        SysControlLoader loader = new SysControlLoader(queue);
        // The load returns true only if the module class was found and built with this queue.
        assertTrue(loader.loadUhdModule(queue));
        SysControlDispatcher dispatcher = new SysControlDispatcher(new ObjectRegistry(),
            new CodeModuleManager(null, null, null, null), loader);

        // Code 19004 sets a JVM-wide system property, which stays set after the test.
        assertEquals(new Integer(0), dispatcher.dispatch(19004, 21, new Object[] {"uhd.test.property", "on"}));
        assertEquals("on", System.getProperty("uhd.test.property"));
        // the disc without AACS has an all-zero volume id: 16 bytes in hex
        assertEquals("00000000000000000000000000000000", dispatcher.dispatch(19002, 22, new Object[0]));
    }
}
