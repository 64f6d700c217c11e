package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Converts a character to an ASCII character code.
 */
public class CharToCode extends BaseSysControl
{
    public CharToCode()
    {
        super(21, new int[] { 22 });
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {         
        try
        {
            String temp = (String) params[0];

            // Make sure the length is only 1.
            if (temp.length() > 1)
            {
                // An invalid operand was passed into this routine.
                return new IntResult(-1);
            }

            // Get the character value from the string and make sure
            // only the low byte is used.
            int value = (int) temp.charAt(0) & 0xFF;

            // The integer code for the string is in the return value.
            return new IntResult(value);
        }
        catch (Throwable exc)
        {
        }
        
        return new IntResult(-1);
    }

}
