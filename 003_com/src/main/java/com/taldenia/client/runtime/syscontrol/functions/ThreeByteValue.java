package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * <SYSFUNCTION name="ThreeByteValue">
 * <DESCRIPTION>
 * Converts the first three characters of the supplied string into a three-byte integer value and
 * returns it.  This value is a positive 24-bit value (max 16,777,215).
 * </DESCRIPTION>
 * <PARAMS>
 * <p id="string">The source string value, the first three characters of which will be used.</p>
 * </PARAMS>
 * <RETURN>
 * <p id="value">The three-byte value represented by the supplied string characters.</p>
 * <p id="-1">The supplied string did not contain at least 3 characters.</p>
 * </RETURN>
 * </SYSFUNCTION>
 */
public class ThreeByteValue extends BaseSysControl
{
   public ThreeByteValue()
   {
      super(21, new int[] {22});
   }

   public ScriptResult invoke(ObjectRegistry registry, Object[] args)
   {
      try
      {
         String source = (String) args[0];
         // A null argument throws here and is caught, so it also returns -1.
         if (source.length() < 3)
         {
            return new IntResult(-1);
         }

         //- Only the low byte of each character is used.
         int result;
         // For "ABC" this gives 0x41 << 16 | 0x42 << 8 | 0x43 = 4276803. The mask keeps the result
         // between 0 and 16,777,215.
         result = ((source.charAt(0) & 0x000000FF) << 16);
         result |= ((source.charAt(1) & 0x000000FF) << 8);
         result |= source.charAt(2) & 0x000000FF;
         return new IntResult(result);
      }
      catch (Throwable ignored)
      {
         return new IntResult(-1);
      }
   }
}//end ThreeByteValue
