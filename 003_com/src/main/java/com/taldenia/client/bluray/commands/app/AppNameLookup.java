package com.taldenia.client.bluray.commands.app;

import com.taldenia.client.bluray.state.XletProperties;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Returns the value stored under the given application name,
 * or an empty string when there is none.
 */
public class AppNameLookup extends BaseSysControl {
  private final XletProperties store;

  public AppNameLookup(final XletProperties store) {
    super(22, new int[] {22});
    this.store=store;
  }

  public ScriptResult invoke(final ObjectRegistry registry, final Object[] args) {
    final String appName = (String) args[0];
    // When no property exists for the name, the result is an empty string rather than null, so
    // scripts always get a string back.
    final String appId = store.getProperty(appName);
    return new StringResult(appId == null ? "" : appId);
  }
}
