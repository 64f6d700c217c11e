/*
 * Takes no arguments and reports 1 or 0 according to whether PlayerRegisters says dynamic range
 * conversion is enabled. Any Throwable, including errors, is logged and turned into -1, so a
 * script sees three possible outcomes.
 */
package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;

public class HdrSupportQuery extends BaseSysControl
{
    public HdrSupportQuery()
    {
        super(21, BaseSysControl.noParamTypes);
    }

    public ScriptResult invoke(ObjectRegistry session,
                        Object[] args)
    {
        try
        {
            return PlayerRegisters.isDynamicRangeConversionEnabled() ? new IntResult(1) : new IntResult(0);
        }
        catch (Throwable e1)
        {
            Log.logMessage(e1.getMessage());
        }
        return new IntResult(-1);
    }
}
