package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.util.StringTokenizer;

/**
 * <SYSFUNCTION name="TokenSelect">
 * <DESCRIPTION>
 * This is used to perform a string tokenize, with the result containing the Nth element in our
 * list.
 * </DESCRIPTION>
 * <PARAMS>
 * <p id="input">The string to be tokenized in preparation for element selection.</p>
 * <p id="delimiters">The tokenizer delimiters.</p>
 * <p id="index">The desired zero-based token element to be returned.</p>
 * </PARAMS>
 * <RETURN>
 * <p id="element">The selected element as a string (or empty string on error)</p>
 * </RETURN>
 * </SYSFUNCTION>
 */
public class TokenSelect extends BaseSysControl
{
   public TokenSelect()
   {
      super(22, new int[] {22, 22, 21});
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      try
      {
         String input = (String) args[0];
         String delims = (String) args[1];
         Integer target = (Integer) args[2];
         // Empty tokens between adjacent delimiters are skipped, so the index counts non-empty
         // tokens only.
         StringTokenizer tokens = new StringTokenizer(input, delims, false);
         for (int i = 0; tokens.hasMoreTokens(); i++)
         {
            String str = tokens.nextToken();
            // A negative index never matches and yields the empty string, like an index past the
            // end.
            if (i == target.intValue())
            {
               return new StringResult(str);
            }
         }//end for each

         // Too few tokens returns an empty string, the same as on any error.
         return new StringResult("");
      }
      catch (Throwable e)
      {
         return new StringResult("");
      }
   }
}//end TokenSelect
