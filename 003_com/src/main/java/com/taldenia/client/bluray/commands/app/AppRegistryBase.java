/*
 * Base for the handlers that need the application registry: it stores one AppLookup, offers
 * lookups by name map and by numeric id to subclasses, and passes the return and parameter type
 * codes up to BaseSysControl.
 */
package com.taldenia.client.bluray.commands.app;

import com.taldenia.client.bluray.apps.AppLookup;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import java.util.Map;

import org.dvb.application.AppID;

public abstract class AppRegistryBase extends BaseSysControl {
  private final AppLookup registry;

  public AppRegistryBase(final AppLookup registry, final int returnType, final int[] parameterTypes) {
    super(returnType, parameterTypes);
    this.registry=registry;
  }

  protected Map getAppMap() {
    return registry.getAppsByName();
  }

  protected AppID getAppId(final int appId) {
    return registry.findAppId(appId);
  }
}
