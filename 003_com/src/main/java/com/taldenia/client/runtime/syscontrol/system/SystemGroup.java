/*
 * Maps id 15070 in the SYSTEM group to one lazily created SystemPropertyCommand and returns null
 * for any other id.
 */
package com.taldenia.client.runtime.syscontrol.system;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class SystemGroup extends AbstractSysControlGroup
{
    private SystemPropertyCommand command;

    public SystemGroup()
    {
        super("SYSTEM");
    }

    public SysControl lookup(final int id)
    {
        switch (id)
        {
        case 15070: // get property
            // The command needs no dependencies, so the group holds no state beyond this cache.
            if (command == null) command = new SystemPropertyCommand();
            return command;
        }
        return null;
    }
}
