package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Converts the given ASCII character code to
 * a character.
 */
public class CharFromCode extends BaseSysControl
{
    public CharFromCode()
    {
        super(22, new int[] { 21 });
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {      
        try
        {
            // Get the integer code from parameter list.
            int code = ((Integer) params[0]).intValue();

            // Only convert printable ranges; 0-31 are control characters.
            if ((code >= 32) && (code <= 126))
            {
                // Create a string from the character.
                String temp = new String(new char[] { (char)(code & 0xFF) });

                // This register stores a string.
                return new StringResult(temp);
            }

            // No match of code found in the given range.
            return new StringResult("");
        }
        catch (Throwable exc)
        {
            // An object of the wrong type was referenced.
            return new StringResult("");
        }
    }
}
