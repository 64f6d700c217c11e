/*
 * Groups the application commands under "APP" and hands out handlers by method code, creating each
 * on its first request and reusing it afterwards. The count, name list and transition handlers
 * share the single AppLookup held here, so they all read the same name-to-AppID map. The
 * transition handler also gets the XletContext, and the name lookup reads the XletProperties
 * store. Unknown codes yield null.
 */
package com.taldenia.client.bluray.commands.app;

import com.taldenia.client.bluray.apps.AppLookup;
import com.taldenia.client.bluray.state.XletProperties;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

import javax.tv.xlet.XletContext;

public class AppCommandSet extends AbstractSysControlGroup {
  private final XletContext xletContext;
  private final XletProperties store;
  /**
   * Built once per command set and passed to every registry-based handler.
   */
  private final AppLookup registry = new AppLookup();
  private AppNameListHandler appNameListHandler;
  private AppCountHandler appCountHandler;
  private AppNameLookup appNameLookup;
  private AppTransitionHandler appTransitionHandler;

  public AppCommandSet(final XletContext xletContext, final XletProperties store) {
    super("APP");
    this.xletContext = xletContext;
    this.store=store;
  }

  public SysControl lookup(final int methodCode) {
    switch (methodCode) {
      case 15630:
        if (appCountHandler == null) {
          appCountHandler = new AppCountHandler(registry);
        }
        return appCountHandler;
      case 15631:
        if (appNameListHandler == null) {
          appNameListHandler = new AppNameListHandler(registry);
        }
        return appNameListHandler;
      case 15632:
        if (appTransitionHandler == null) {
          appTransitionHandler = new AppTransitionHandler(xletContext, registry);
        }
        return appTransitionHandler;
      case 15080:
        if (appNameLookup == null) {
          appNameLookup = new AppNameLookup(store);
        }
        return appNameLookup;
      default:
    }
    return null;
  }
}
