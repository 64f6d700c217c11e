/*
 * Script control that decodes a URL-encoded string with the single-argument URLDecoder.decode,
 * which uses the platform default charset. Any exception yields #E_UNKNOWN.
 */
package com.taldenia.client.runtime.syscontrol.string;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.net.URLDecoder;

public class UrlDecode
  extends BaseSysControl
{
  public UrlDecode()
  {
    super(22, SysControl.stringParamTypes);
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      // For example, a+b%21 decodes to "a b!", while a malformed escape such as %G1 throws
      // IllegalArgumentException and ends in the marker.
      return new StringResult(URLDecoder.decode(str));
    }
    catch (Exception e) {}
    return new StringResult("#E_UNKNOWN");
  }
}
