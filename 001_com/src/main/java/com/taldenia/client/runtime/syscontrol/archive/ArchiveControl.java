/*
 * Registers the "ARCHIVE" system control, whose only command is the archive extractor built on the
 * shared ResourceStore.
 */
package com.taldenia.client.runtime.syscontrol.archive;

import com.taldenia.client.runtime.storage.ResourceStore;
import com.taldenia.client.runtime.syscontrol.Command;
import com.taldenia.client.runtime.syscontrol.SystemControl;

public class ArchiveControl extends SystemControl {
  private final ResourceStore host;
  private ExtractArchiveCommand extractCommand;

  public ArchiveControl(ResourceStore host) {
    super("ARCHIVE");
    this.host = host;
  }

  /**
   * Id 1300 creates the extractor on first request and returns that same instance afterwards.
   * Every other id yields null.
   */
  public Command lookup(int id) {
    switch (id) {
      case 1300:
        if (this.extractCommand == null) {
          this.extractCommand = new ExtractArchiveCommand(this.host);
        }

        return this.extractCommand;
      default:
        return null;
    }
  }
}
