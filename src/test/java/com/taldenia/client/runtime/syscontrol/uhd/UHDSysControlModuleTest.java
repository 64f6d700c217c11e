package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcher;
import com.taldenia.client.runtime.syscontrol.SysControlRegistry;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A script's UHDMODULE call through the dispatcher that checks and runs it (the registry holds
 * the module as SysControlLoader.loadUhdModule builds it, from the engine's queue).
 */
public class UHDSysControlModuleTest {

    @Test
    public void uhdModuleAnswersScripts() {
        final UHDSysControlModule module = new UHDSysControlModule(new EventQueue());
        SysControlDispatcher dispatcher = new SysControlDispatcher(new ObjectRegistry(),
            new CodeModuleManager(null, null, null, null), new SysControlRegistry() {
                public SysControl find(int code) {
                    return module.lookup(code);
                }
            });

        assertEquals(new Integer(0), dispatcher.dispatch(19004, 21, new Object[] {"uhd.test.property", "on"}));
        assertEquals("on", System.getProperty("uhd.test.property"));
        // the disc without AACS has an all-zero volume id: 16 bytes in hex
        assertEquals("00000000000000000000000000000000", dispatcher.dispatch(19002, 22, new Object[0]));
    }
}
