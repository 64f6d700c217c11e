/*
 * Raises the first integer argument to the power of the second with Math.pow and returns the
 * result truncated to an int.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class PowerFunction extends BaseSysControl
{
    public PowerFunction()
    {
        super(21, new int[] { 21, 21 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object[] args)
    {
        try
        {
            //Calculate the value of X^Y
            int num1 = ((Integer)args[0]).intValue();
            int num2 = ((Integer)args[1]).intValue();

            double retVal = Math.pow(num1, num2);
            // Results above Integer.MAX_VALUE return -2: 2^31 is 2147483648 and is refused, while
            // 2^30 passes. A negative exponent truncates, so 2^-1 = 0.5 gives 0.
            if(retVal > Integer.MAX_VALUE)
            {
                Log.logMessage("ERROR: Exponent = EXCEEDS_MAX_INT_VALUE");
                return new IntResult(-2);
            }

            return new IntResult((int)retVal);
        }
        catch (Throwable t)
        {
            return new IntResult(-1);
        }
    }
}
