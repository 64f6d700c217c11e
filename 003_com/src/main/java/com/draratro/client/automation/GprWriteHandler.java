package com.draratro.client.automation;

import com.taldenia.client.runtime.dispatch.ae;
import com.taldenia.client.runtime.b.d.j;
import com.taldenia.client.runtime.b.d.n;
import com.taldenia.client.runtime.syscontrol.a_2;

import org.bluray.system.RegisterAccess;

/**
 * Writes a general-purpose register from two integer arguments, the register and the value.
 */
class GprWriteHandler extends a_2
{

    public GprWriteHandler()
    {
        super( 21, new int[]{21, 21} );
    }

    public j a( ae registry, Object[] values )
    {
        int reg = ((Integer)values[0]).intValue();
        int data = ((Integer)values[1]).intValue();

        final RegisterAccess accessor = RegisterAccess.getInstance();
        accessor.setGPR(reg, data);
        // Always returns 0. Failures from setGPR propagate as exceptions.
        return new n(0);
    }
}
