/*
 * Script function that counts the tokens in a source string, treating each character of the second
 * string as a separate delimiter, and returns the count, or -1 on any failure.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.util.StringTokenizer;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class CountTokens extends BaseSysControl
{
    public CountTokens()
    {
        super(21, new int[] { 22, 22 });
    }
    
    public ScriptResult invoke(ObjectRegistry registry, Object[] params)
    {
        try
        {
            // Get the source string.
            String sourceString = (String) params[0];
            
            // Get the delimiter string.
            String delimiterString = (String) params[1];

            // Get the token count.
            StringTokenizer tokenizer = new StringTokenizer(sourceString, delimiterString, false);
            // Delimiters are not returned as tokens, and runs of them yield no empty tokens, so
            // "a,,b" with "," counts 2 and an empty source counts 0.
            int count = tokenizer.countTokens();

            // This register stores an int.
            return new IntResult(count);
        }
        catch (Throwable exc)
        {
        }
        
        return new IntResult(-1);
    }
}
