/*
 * Registers the "RESOURCE" system control, whose only command loads resources through the given
 * ResourceManager.
 */
package com.taldenia.client.runtime.syscontrol.resource;

import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.SystemControl;

public class ResourceControl extends SystemControl {
  private final ResourceManager resources;
  private LoadResourceCommand loadCommand;

  public ResourceControl(ResourceManager resources) {
    super("RESOURCE");
    this.resources = resources;
  }

  /**
   * Id 1152 creates LoadResourceCommand on first use and returns the cached instance after that.
   * All other ids give null.
   */
  public Command lookup(int id) {
    switch (id) {
      case 1152:
        if (this.loadCommand == null) {
          this.loadCommand = new LoadResourceCommand(this.resources);
        }

        return this.loadCommand;
      default:
        return null;
    }
  }
}
