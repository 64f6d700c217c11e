/*
 * Forwards a script request to the emitter given at construction, passing a command, a type, an
 * integer and a string, and reports success unconditionally.
 */
package com.taldenia.client.runtime.syscontrol.event;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.EventEmitter;

public class EventPost extends BaseSysControl
{
    private final EventEmitter host;

    // 21: integer, 22: string
    private static final int[] argTypes = new int[] { // command
    21, // command type
            21, // param 0
            21, // param 1
            22,
    };

    public EventPost(final EventEmitter host)
    {
        // Four arguments in the order integer, integer, integer, string. invoke casts params[0]
        // through params[3] to match, so reordering argTypes means reordering those casts.
        super(21, argTypes);

        this.host = host;
    }

    public ScriptResult invoke(final ObjectRegistry env, final Object[] params)
    {
        final Integer command = (Integer)params[ 0 ];
        final Integer type = (Integer)params[ 1 ];
        final Integer param0 = (Integer)params[ 2 ];
        final String param1 = (String)params[ 3 ];

        // The leading 121 is the id that EventGroup maps to this command.
        host.emit(121, command.intValue(), type.intValue(), param0.intValue(), param1);

        return new IntResult(0);
    }
}
