/*
 * Queries the DVB applications database for applications signalled on the current service, either
 * by name or by numeric id, and reports whether an application's proxy is in the active state.
 * Every method fetches the database again, so each result reflects the service at the moment of
 * the call.
 */
package com.taldenia.client.bluray.apps;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;
import org.dvb.application.CurrentServiceFilter;

public class AppLookup
{

  /**
   * Returns a map of application names (String) to the corresponding
   * application ids (AppID)
   */
  public Map getAppsByName()
  {
    AppsDatabase apps = AppsDatabase.getAppsDatabase();
    Enumeration ids = apps.getAppIDs(new CurrentServiceFilter());
    // A TreeMap keeps the names sorted; when two applications share a name, the one enumerated
    // later replaces the earlier entry.
    Map map = new TreeMap();
    while(ids.hasMoreElements())
    {
      AppID appId = (AppID)ids.nextElement();
      map.put(apps.getAppAttributes(appId).getName(), appId);
    }

    return map;
  }



  public AppID findAppId(int aid)
  {
    AppsDatabase apps = AppsDatabase.getAppsDatabase();
    Enumeration ids = apps.getAppIDs(new CurrentServiceFilter());
    while(ids.hasMoreElements())
    {
      AppID appId = (AppID)ids.nextElement();
      // Only the application id part is compared, so the first match in enumeration order wins;
      // null means no application on the current service has that id.
      if(appId.getAID() == aid)
      {
        return appId;
      }
    }

    return null;
  }



  public boolean isActive(AppID id)
  {
    AppsDatabase apps = AppsDatabase.getAppsDatabase();
    AppProxy proxy = apps.getAppProxy(id);
    return isActiveState(proxy.getState());
  }



  public boolean isInactive(AppID id)
  {
    return !isActive(id);
  }



  public AppProxy getAppProxy(AppID id)
  {
    return AppsDatabase.getAppsDatabase().getAppProxy(id);
  }



  public AppProxy getAppProxyById(int aid)
  {
    AppID id = findAppId(aid);
    return getAppProxy(id);
  }



  protected boolean isActiveState(int state)
  {
    // Only state 0 counts as active, so every other state value makes isInactive true.
    return (state == 0);
  }

}
