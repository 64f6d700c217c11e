package com.taldenia.client.runtime;

import com.taldenia.client.runtime.overlay.RepeatTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds up to 20 timers and forwards lifecycle calls to each of them.
 * Calls work on a copy of the list taken under its lock.
 */
public class ListenerRegistry {

  /**
   * Guarded by its own monitor; holds at most 20 entries.
   */
  private final List listeners = new ArrayList();

  /**
   * Adds a timer unless 20 are already registered.
   */
  public void addListener(RepeatTimer listener) {
    synchronized (listeners) {
      // A 21st and later timer is dropped without any signal.
      if (listeners.size() < 20) {
        listeners.add(listener);
      }
    }
  }

  /**
   * start is called only on timers for which both isAutoStart and isStopped return true.
   */
  public void notifyActive() {
    RepeatTimer[] refs = snapshotListeners();
    for (int i = 0; i < refs.length; i++) {
      RepeatTimer current = refs[i];
      if (current.isAutoStart() && current.isStopped()) {
        current.start();
      }
    }
  }

  /** Forwards pause to all timers */
  public void notifyPaused() {
    RepeatTimer[] refs = snapshotListeners();
    for (int i = 0; i < refs.length; i++) {
      refs[i].pause();
    }
  }

  /** Forwards resume to all timers */
  public void notifyResumed() {
    RepeatTimer[] refs = snapshotListeners();
    for (int i = 0; i < refs.length; i++) {
      refs[i].resume();
    }
  }

  /** Copies the registered timers under the lock */
  private RepeatTimer[] snapshotListeners() {
    synchronized (listeners) {
      return (RepeatTimer[]) (listeners.toArray(new RepeatTimer[listeners.size()]));
    }
  }
}
