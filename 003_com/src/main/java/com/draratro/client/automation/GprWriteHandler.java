/*
 * Script-callable control that writes a value into a player general-purpose register through
 * RegisterAccess and always reports 0.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import org.bluray.system.RegisterAccess;

class GprWriteHandler extends BaseSysControl
{

    public GprWriteHandler()
    {
        super( 21, new int[]{21, 21} );
    }

    public ScriptResult invoke( ObjectRegistry registry, Object[] values )
    {
        // values holds the register number first, then the data; each must be an Integer or the
        // cast throws ClassCastException.
        int reg = ((Integer)values[0]).intValue();
        int data = ((Integer)values[1]).intValue();

        final RegisterAccess accessor = RegisterAccess.getInstance();
        accessor.setGPR(reg, data);
        return new IntResult(0);
    }
}
