/*
 * Sets a Java system property from two string arguments, key then value, and returns 0 on success.
 * System.setProperty throws for a null key or value, an empty key, or a refusal by a security
 * manager. Those exceptions, and a failed cast of either argument, are logged and give -1.
 */
package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;

public class SetSystemPropertyCommand extends BaseSysControl
{
    public SetSystemPropertyCommand()
    {
        super(21, new int[]{22, 22});
    }

    public ScriptResult invoke(ObjectRegistry session,
                        Object[] args)
    {
        try
        {
            String key = (String) args[0];
            String value = (String) args[1];
            System.setProperty(key, value);
            return new IntResult(0);
        }
        catch (Exception e1)
        {
            Log.logMessage(e1.getMessage());
            return new IntResult(-1);
        }
    }
}
