/*
 * Groups the disc commands under "DISC": one code gives the handler that tells the disc manager
 * which discs to expect, and the other gives the current disc id handler. Each handler is built on
 * its first lookup and then reused, and other codes return null.
 */
package com.taldenia.client.bluray.commands.disc;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class DiscCommandSet extends AbstractSysControlGroup {

  private ExpectNextDiscHandler expectNextDiscHandler;
  private CurrentDiscIdHandler currentDiscIdHandler;

  public DiscCommandSet() {
    super("DISC");
  }

  public SysControl lookup(int methodCode) {
    switch (methodCode) {
      case 15025:
        if (expectNextDiscHandler==null) expectNextDiscHandler=new ExpectNextDiscHandler();
        return expectNextDiscHandler;
      case 15026:
        if (currentDiscIdHandler==null) currentDiscIdHandler=new CurrentDiscIdHandler();
        return currentDiscIdHandler;
      default:
    }
    return null;
  }
}
