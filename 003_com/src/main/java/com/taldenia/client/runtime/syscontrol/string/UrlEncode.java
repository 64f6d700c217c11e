/*
 * Script control that URL-encodes its string argument with the single-argument URLEncoder.encode,
 * which uses the platform default charset, and returns #E_UNKNOWN if anything throws.
 */
package com.taldenia.client.runtime.syscontrol.string;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.net.URLEncoder;

public class UrlEncode
  extends BaseSysControl
{
  public UrlEncode()
  {
    super(22, SysControl.stringParamTypes);
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    try
    {
      String str = (String)args[0];
      // Spaces become + and reserved characters become percent escapes, so "a b!c" gives a+b%21c.
      return new StringResult(URLEncoder.encode(str));
    }
    catch (Exception e) {}
    return new StringResult("#E_UNKNOWN");
  }
}
