/*
 * Script control that parses its argument as a URL and returns the last segment of its path, or
 * #E_INVALID_URL when the URL constructor rejects the string.
 */
package com.taldenia.client.runtime.syscontrol.string;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlFileName
  extends BaseSysControl
{
  public UrlFileName()
  {
    super(22, SysControl.stringParamTypes);
  }
  
  public ScriptResult invoke(ObjectRegistry registry, Object[] args)
  {
    String str = (String)args[0];
    try
    {
      URL url = new URL(str);
      String path = url.getPath();
      int i = ((String)path).lastIndexOf('/');
      if ((((String)path).length() > 0) && (i > -1)) {
        path = ((String)path).substring(i + 1, ((String)path).length());
      }
      return new StringResult((String)path);
    }
    catch (MalformedURLException e) {}
    return new StringResult("#E_INVALID_URL");
  }
}
