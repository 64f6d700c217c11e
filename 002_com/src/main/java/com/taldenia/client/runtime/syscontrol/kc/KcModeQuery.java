/*
 * Takes no arguments and returns MediaIdCodes.volumeIdHex() as a string result. If that call
 * throws an Exception, its text is logged and the fixed string #E_UNKNOWN is returned instead.
 * Both outcomes are strings, so a caller can only detect failure by comparing against that value.
 */
package com.taldenia.client.runtime.syscontrol.kc;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;
import com.draratro.client.runtime.mediaid.MediaIdCodes;

public class KcModeQuery extends BaseSysControl
{
    public KcModeQuery()
    {
        super(22, BaseSysControl.noParamTypes);
    }

    public ScriptResult invoke(ObjectRegistry session,
                        Object[] args)
    {
        try
        {
            return new StringResult(MediaIdCodes.volumeIdHex());
        }
        catch (Exception e1)
        {
            Log.logMessage(e1.toString());
            return new StringResult("#E_UNKNOWN");
        }
    }
}
