/*
 * Reads a JVM system property named by the script and always returns a non-null string result.
 */
package com.taldenia.client.runtime.syscontrol.system;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.logging.Logger;

public class SystemPropertyCommand extends BaseSysControl
{
    private static final Logger log = Logger.getLogger(SystemPropertyCommand.class);

    public SystemPropertyCommand()
    {
        // returns a string, takes the property name as a string
        super(22, new int[] {
        22 });
    }

    public ScriptResult invoke(final ObjectRegistry env, final Object[] params)
    {
        final String propName = (String)params[ 0 ];
        // Starting from the empty string keeps that value when a SecurityException denies the
        // lookup.
        String out = "";
        try
        {
            out = System.getProperty(propName);
        }
        catch (SecurityException e)
        {
            log
               .warn("SecurityException while getting system property " + propName);
        }
        // System.getProperty returns null for an unset property, so that case is also reported as
        // an empty string and a script cannot tell unset from denied.
        if (out == null) out = "";

        return new StringResult(out);
    }
}
