/*
 * Returns the JVM system property named by its string argument as a string value, with an empty
 * string when it is absent or access is refused.
 */
package com.taldenia.client.runtime.syscontrol.sysprops;

import com.taldenia.util.logging.Logger;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.value.StringValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.TypedControlFunction;

public class SystemPropertyCommand extends TypedControlFunction
{    
    private static final Logger logger = Logger.getLogger(SystemPropertyCommand.class);
    
    public SystemPropertyCommand()
    {
        super(22, new int[] {
            22
        });
    }

    public Value execute(ObjectStore objectstore, Object aobj[])
    {
        String s = (String)aobj[0];
        String value = "";
        
        try {
            // Only SecurityException is caught here; the errors System.getProperty raises for a
            // null or empty name reach the caller.
            value = System.getProperty(s);
        }
        catch (SecurityException securityexception) {
            logger.warn(new StringBuffer().append("SecurityException while getting system property ").append(s).toString());
        }
        
        if(value == null)
            value = "";
        
        return new StringValue(value);
    }
    
}
