package com.taldenia.client.runtime.syscontrol.kc;

import com.taldenia.client.runtime.engine.Session;
import com.taldenia.client.runtime.engine.value.StringValue;
import com.taldenia.client.runtime.engine.value.Value;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlCall;
import com.taldenia.client.runtime.syscontrol.debug.DebugLog;
import com.draratro.client.runtime.mediaid.MediaIdCodes;

public class KcModeQuery extends AbstractSysControlCall
{
    public KcModeQuery()
    {
        super(22, AbstractSysControlCall.NO_ARG_TYPES);
    }

    public Value invoke(Session session,
                        Object[] args)
    {
        try
        {
            return new StringValue(MediaIdCodes.volumeIdHex());
        }
        catch (Exception e1)
        {
            DebugLog.log(e1.toString());
            return new StringValue("#E_UNKNOWN");
        }
    }
}
