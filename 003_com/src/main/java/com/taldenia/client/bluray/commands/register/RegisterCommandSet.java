/*
 * Groups the register commands under "REGISTER", handing out GPR read, GPR write and PSR read
 * handlers by method code. Each handler is created on its first lookup and then reused, and any
 * other code returns null.
 */
package com.taldenia.client.bluray.commands.register;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class RegisterCommandSet extends AbstractSysControlGroup {
  private GprReadHandler gprReadHandler;
  private GprWriteHandler gprWriteHandler;
  private PsrReadHandler psrReadHandler;

  public RegisterCommandSet() {
    super("REGISTER");
  }

  public SysControl lookup(final int methodCode) {
    switch (methodCode) {
      case 15003:
        if (gprReadHandler==null) gprReadHandler=new GprReadHandler();
        return gprReadHandler;
      case 15004:
        if (gprWriteHandler==null) gprWriteHandler=new GprWriteHandler();
        return gprWriteHandler;
      case 15005:
        if (psrReadHandler==null) psrReadHandler=new PsrReadHandler();
        return psrReadHandler;
      // The empty default falls through to the shared null return below the switch.
      default:
    }
    return null;
  }
}
