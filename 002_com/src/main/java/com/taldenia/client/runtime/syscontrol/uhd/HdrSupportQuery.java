package com.taldenia.client.runtime.syscontrol.uhd;

import com.taldenia.client.bluray.PlayerCapabilities;
import com.taldenia.client.runtime.engine.Session;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlCall;
import com.taldenia.client.runtime.syscontrol.debug.DebugLog;

public class HdrSupportQuery extends AbstractSysControlCall
{
    public HdrSupportQuery()
    {
        super(21, AbstractSysControlCall.NO_ARG_TYPES);
    }

    public ScriptResult invoke(Session session,
                        Object[] args)
    {
        try
        {
            return PlayerCapabilities.isHdrSupported() ? new IntResult(1) : new IntResult(0);
        }
        catch (Throwable e1)
        {
            DebugLog.log(e1.getMessage());
        }
        return new IntResult(-1);
    }
}
