package com.taldenia.client.runtime.syscontrol.kc;

import com.taldenia.client.runtime.engine.Session;
import com.taldenia.client.runtime.engine.event.EventSink;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlCall;
import com.taldenia.client.runtime.syscontrol.SysControlCall;
import com.taldenia.client.runtime.syscontrol.debug.DebugLog;

public class KcListenerCommand extends AbstractSysControlCall
{
    private final EventSink context;
    KcEventRelay relay;

    public KcListenerCommand(EventSink context)
    {
        super(21, SysControlCall.INT_ARG_TYPES);
        this.relay = null;
        this.context = context;
    }

    public ScriptResult invoke(Session session,
                        Object[] args)
    {
        try
        {
            int param = ((Integer) args[0]).intValue();
            if (this.relay == null)
            {
                this.relay = new KcEventRelay(this.context);
            }
            // 1001 registers the listener, 1000 removes it, any other value is passed on as a user state
            if (param == 1001)
            {
                this.relay.addListener();
            }
            else if (param == 1000)
            {
                this.relay.removeListener();
            }
            else
            {
                this.relay.getHandler().setState(param);
            }
            return new IntResult(0);
        }
        catch (Throwable e1)
        {
            DebugLog.log(e1.toString());
        }
        return new IntResult(-1);
    }
}
