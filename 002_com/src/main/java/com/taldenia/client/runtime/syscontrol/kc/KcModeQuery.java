package com.taldenia.client.runtime.syscontrol.kc;

import com.taldenia.client.runtime.engine.Session;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlCall;
import com.taldenia.client.runtime.syscontrol.debug.DebugLog;
import com.draratro.client.runtime.mediaid.MediaIdCodes;

public class KcModeQuery extends AbstractSysControlCall
{
    public KcModeQuery()
    {
        super(22, AbstractSysControlCall.NO_ARG_TYPES);
    }

    public ScriptResult invoke(Session session,
                        Object[] args)
    {
        try
        {
            return new StringResult(MediaIdCodes.volumeIdHex());
        }
        catch (Exception e1)
        {
            DebugLog.log(e1.toString());
            return new StringResult("#E_UNKNOWN");
        }
    }
}
