/*
 * Serves the two EVENT group commands: id 120 gives a query command and id 121 gives a post
 * command that forwards to the host emitter. Each is created on first lookup and cached in its
 * field, and unknown ids return null.
 */
package com.taldenia.client.runtime.syscontrol.event;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.EventEmitter;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class EventGroup extends AbstractSysControlGroup
{
    private final EventEmitter host;

    private EventQuery queryCommand;

    private EventPost postCommand;

    public EventGroup(final EventEmitter host)
    {
        super("EVENT");

        this.host = host;
    }

    public SysControl lookup(final int sysctrlCommandId)
    {
        switch (sysctrlCommandId)
        {
        case 120: // query
            if (queryCommand == null) queryCommand = new EventQuery();
            return queryCommand;

        // The post command emits with this same id, 121.
        case 121: // post
            if (postCommand == null) postCommand = new EventPost(host);
            return postCommand;

        }
        return null;
    }
}
