/*
 * Starts a transition from the running Xlet to another application named by a string argument and
 * returns the transition's int result. The target is resolved through the shared registry, and the
 * current application id comes from the "dvb.app.id" Xlet property. The transition service is
 * located afresh on each call through RemoteTransitionLocator. Lookup and remote failures come
 * back as negative codes instead of exceptions.
 */
package com.taldenia.client.bluray.commands.app;

import com.taldenia.client.bluray.RemoteTransitionLocator;
import com.taldenia.client.bluray.apps.AppLookup;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.SysControl;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

import org.dvb.application.AppID;

public class AppTransitionHandler extends AppRegistryBase {
  private final XletContext xletContext;

  public AppTransitionHandler(XletContext xletContext, AppLookup registry) {
    super(registry, 21, SysControl.stringParamTypes);
    this.xletContext = xletContext;
  }

  public ScriptResult invoke(ObjectRegistry registry, Object[] args) {
    try {
      String name=(String)args[0];
      AppID appId=findAppId(name);
      // An unknown name or id returns -744 before any remote call is made.
      if (appId==null) return new IntResult(-744);
      int result=new RemoteTransitionLocator(xletContext).findApplicationTransition().transition(getCurrentAppId(), appId.getAID());
      return new IntResult(result);
    } catch (RemoteException e) {
      return new IntResult(-726);
    } catch (NotBoundException e) {
      return new IntResult(-725);
    }
  }

  private AppID findAppId(String name) {
    // a "0x" prefix means a hexadecimal application id instead of a name
    if (name.startsWith("0x")) {
      return getAppId(Integer.parseInt(name.substring(2),16));
    }
    return (AppID)getAppMap().get(name);
  }

  private int getCurrentAppId() {
    // The property is parsed as hexadecimal, so "4001" becomes 16385.
    return Integer.parseInt((String)xletContext.getXletProperty("dvb.app.id"),16);
  }
}
