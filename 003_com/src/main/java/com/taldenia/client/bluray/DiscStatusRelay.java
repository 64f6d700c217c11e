package com.taldenia.client.bluray;

import org.bluray.ti.DiscEjectedEvent;
import org.bluray.ti.DiscInsertedEvent;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;

/**
 * Passes disc inserted and ejected events on to the disc status monitor.
 */
class DiscStatusRelay implements DiscStatusListener {

  /** The monitor that receives the disc status. */
  private final DiscStatusMonitor monitor;

  /**
   * Constructor.
   * @param monitor The monitor that receives the disc status.
   */
  DiscStatusRelay(DiscStatusMonitor monitor) {
    this.monitor = monitor;
  }

  /**
   * @see org.bluray.ti.DiscStatusListener#receiveDiscStatusEvent(
   *     org.bluray.ti.DiscStatusEvent)
   */
  public void receiveDiscStatusEvent(DiscStatusEvent event) {
    // 1001: disc inserted, 1000: disc ejected
    if (event instanceof DiscInsertedEvent) {
      // The values 1001 and 1000 are the inserted and ejected codes given to the monitor; other
      // status events are dropped.
      DiscStatusMonitor.fireStatus(monitor, 1001);
    } else if (event instanceof DiscEjectedEvent) {
      DiscStatusMonitor.fireStatus(monitor, 1000);
    }
  }
}
