/*
 * Returns, as an int, the number of entries in the shared name-to-application map that
 * AppRegistryBase exposes; it takes no arguments and ignores the ObjectRegistry.
 */
package com.taldenia.client.bluray.commands.app;

import com.taldenia.client.bluray.apps.AppLookup;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.util.Map;

/**
 * Returns the number of the applications available to this Xlet
 */
public class AppCountHandler extends AppRegistryBase {

  public AppCountHandler(AppLookup registry) {
    super(registry, 21, BaseSysControl.noParamTypes);
  }


  public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
    // The map is fetched on each call rather than stored, so the count reflects what getAppsByName
    // returns at call time.
    Map apps = getAppMap();
    return new IntResult(apps.size());
  }
}
