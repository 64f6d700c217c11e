/*
 * Maps an integer index to an application name by walking the keys of the shared application map.
 */
package com.taldenia.client.bluray.commands.app;

import com.taldenia.client.bluray.apps.AppLookup;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.util.Iterator;
import java.util.Map;

/**
 * Returns the name of the application at the provided index.
 */
public class AppNameListHandler extends AppRegistryBase {
  public AppNameListHandler(AppLookup registry) {
    super(registry, 22, SysControl.intParamTypes);
  }

  public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
    int index = (Integer) args[0];
    Map apps = getAppMap();
    // The index drops by one per key, so the key seen when it reaches zero is returned; index 2
    // yields the third key in the iterator's order. A negative index, or one at or past the map
    // size, never reaches zero and falls through to the error string.
    for (Iterator iterator = apps.keySet().iterator(); iterator.hasNext(); index--) {
      String appName = (String) iterator.next();
      if (index == 0) {
        return new StringResult(appName);
      }
    }
    return new StringResult("#E_BAD_PARAMVALUE");
  }
}
