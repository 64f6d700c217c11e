package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.runtime.engine.Session;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlCall;
import com.taldenia.client.runtime.syscontrol.debug.DebugLog;

public class SetSystemPropertyCommand extends AbstractSysControlCall
{
    public SetSystemPropertyCommand()
    {
        super(21, new int[]{22, 22});
    }

    public ScriptResult invoke(Session session,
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
            DebugLog.log(e1.getMessage());
            return new IntResult(-1);
        }
    }
}
