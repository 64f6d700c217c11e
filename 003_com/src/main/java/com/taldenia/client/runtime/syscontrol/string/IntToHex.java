/*
 * Script control that formats its integer argument as lowercase hexadecimal text.
 */
package com.taldenia.client.runtime.syscontrol.string;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class IntToHex
  extends BaseSysControl
{
  public IntToHex()
  {
    super(22, SysControl.intParamTypes);
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    Integer value = (Integer)args[0];
    Object hex = null;
    try
    {
      // Integer.toHexString treats the value as unsigned, so 255 gives ff and -1 gives ffffffff,
      // with no sign.
      hex = Integer.toHexString(value.intValue());
    }
    catch (Exception e)
    {
      return new StringResult("#E_UNKNOWN");
    }
    return new StringResult((String)hex);
  }
}
