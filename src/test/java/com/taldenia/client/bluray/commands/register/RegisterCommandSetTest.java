/*
 * Writes 4711 to GPR 37 through code 15004, expecting result code 0, then reads it back as the
 * result code of code 15003; code 15006 finds no entry in the set.
 */
package com.taldenia.client.bluray.commands.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldenia.client.runtime.syscontrol.SysControl;

import org.junit.Test;

/**
 * REGISTER 15004 writes a GPR that 15003 reads back.
 */
public class RegisterCommandSetTest
{
    @Test
    public void gprWrittenIsReadBack()
    {
        RegisterCommandSet group = new RegisterCommandSet();
        SysControl write = group.lookup(15004);
        SysControl read = group.lookup(15003);
        // The write takes the register number first, then the value.
        assertEquals(0, write.invoke(null, new Object[] {new Integer(37), new Integer(4711)}).getResultCode());
        assertEquals(4711, read.invoke(null, new Object[] {new Integer(37)}).getResultCode());
        assertNull("no PSR write", group.lookup(15006));
    }
}
