/*
 * Groups the AACS query commands under the name "AACS" and maps each method code to a handler that
 * reads one AACS attribute through the com.aacsla.bluray.online API. Each handler is built on the
 * first lookup of its code and kept in a field, so later lookups return the same instance.
 */
package com.taldenia.client.bluray.commands.aacs;

import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class AacsCommandSet extends AbstractSysControlGroup {

  private ContentCertHandler contentCertHandler = null;
  private VolumeIdHandler volumeIdHandler = null;
  private PmsnHandler pmsnHandler = null;
  private NonceHandler nonceHandler = null;
  private DeviceBindingHandler deviceBindingHandler = null;

  public AacsCommandSet() {
    super("AACS");
  }

  /**
   * Any code outside the five cases returns null, so the caller must handle a missing handler.
   */
  public SysControl lookup(int methodId) {
    switch (methodId) {
      case 15627:
        if (contentCertHandler == null) contentCertHandler = new ContentCertHandler();
        return contentCertHandler;
      case 15625:
        if (volumeIdHandler == null) volumeIdHandler = new VolumeIdHandler();
        return volumeIdHandler;
      case 15626:
        if (pmsnHandler == null) pmsnHandler = new PmsnHandler();
        return pmsnHandler;
      case 15629:
        if (nonceHandler == null) nonceHandler = new NonceHandler();
        return nonceHandler;
      case 15628:
        if (deviceBindingHandler == null) deviceBindingHandler = new DeviceBindingHandler();
        return deviceBindingHandler;
      default:
        return null;
    }
  }
}
