/*
 * Registers the SYSTEM namespace and maps function id 15070 to a SystemPropertyCommand; every
 * other id returns null.
 */
package com.taldenia.client.runtime.syscontrol.sysprops;

import com.taldenia.client.runtime.syscontrol.ControlFunction;
import com.taldenia.client.runtime.syscontrol.ControlProvider;

/*
 * SystemControl provider for the SYSTEM namespace.
 */

public class SystemControlProvider extends ControlProvider
{
    private SystemPropertyCommand propertyHandler;

    public SystemControlProvider() {
        super("SYSTEM");
    }

    public ControlFunction lookup(int i)
    {
        switch(i)
        {
        case 15070:
            // Created on first lookup, then the same instance is returned each time.
            if(propertyHandler == null)
                propertyHandler = new SystemPropertyCommand();
            return propertyHandler;

        default:
            return null;
        }
    }


}
