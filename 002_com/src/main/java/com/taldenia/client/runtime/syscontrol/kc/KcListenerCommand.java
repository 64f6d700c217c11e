/*
 * Script-callable control that takes one integer argument and uses it to steer a KcEventRelay. The
 * relay is created on first use and kept for later calls, so later register and unregister
 * requests act on the same handler instance. The call returns 0 on success. Anything thrown,
 * including a failed cast of the argument, is logged and gives -1.
 */
package com.taldenia.client.runtime.syscontrol.kc;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.client.runtime.syscontrol.functions.Log;

public class KcListenerCommand extends BaseSysControl
{
    private final MessageHandler context;
    KcEventRelay relay;

    public KcListenerCommand(MessageHandler context)
    {
        super(21, SysControl.intParamTypes);
        this.relay = null;
        this.context = context;
    }

    public ScriptResult invoke(ObjectRegistry session,
                        Object[] args)
    {
        try
        {
            int param = ((Integer) args[0]).intValue();
            // If the relay constructor throws, the field stays null and the next call tries again.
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
                // setState posts the value as message 1300 to the context, the same path a player
                // event takes.
                this.relay.getHandler().setState(param);
            }
            return new IntResult(0);
        }
        catch (Throwable e1)
        {
            Log.logMessage(e1.toString());
        }
        return new IntResult(-1);
    }
}
