/*
 * Coordinates a switch from one application to another. transition records the pair and stops the
 * first app, appDestroying starts the second app once the first reports it is being destroyed, and
 * appStarting clears the pending pair when the second app starts. All three methods share
 * transitionState and the pending ids under one lock, so only one switch can be in progress at a
 * time.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.apps.AppManager;

import java.rmi.RemoteException;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;

public class AppTransitionGate implements ApplicationTransition {

  private final int ownAppId;
  private final AppManager appManager;

  private final Object lock = new Object();
  /**
   * 0 means idle and 1 means a switch is pending; no other value is ever assigned.
   */
  private int transitionState = 0;
  private int pendingFrom;
  private int pendingTo;

  public AppTransitionGate(int ownAppId, AppManager appManager) {
    this.ownAppId = ownAppId;
    this.appManager = appManager;
  }

  @Override
  public int transition(int firstAppId, int secondAppId) throws RemoteException {
    synchronized (lock) {
      // Check if there is already an application transition in progress
      if (transitionState == 1) return -745;

      // Validate the application transition
      int transitionResult = validateTransition(firstAppId, secondAppId);
      // A non-zero validation code is returned unchanged, and no state is touched.
      if (transitionResult != 0) return transitionResult;

      pendingFrom = firstAppId;
      pendingTo = secondAppId;

      final AppProxy firstAppProxy = appManager.getProxy(firstAppId);
      // State is set before stop, so a destroying callback for the first app already finds the
      // switch pending; the lock is reentrant, so a callback on this same thread does not block.
      transitionState = 1;
      firstAppProxy.stop(false);
    }

    return 0;
  }

  @Override
  public void appDestroying(int appID) throws RemoteException {
    synchronized (lock) {
      // Callbacks for unrelated apps, or any callback while idle, are ignored.
      if (transitionState == 1 && appID == pendingFrom) {
        final AppProxy secondaryAppProxy = appManager.getProxy(pendingTo);
        secondaryAppProxy.start();
      }
    }
  }

  @Override
  public void appStarting(int appID) throws RemoteException {
    synchronized (lock) {
      if (transitionState == 1 && appID == pendingTo) {
        pendingTo = 0;
        pendingFrom = 0;
        transitionState = 0;
      }
    }
  }

  private int validateTransition(int firstAppID, int secondAppID) {
    // Checks run in order and the first failure wins: an unknown first id returns -744 before the
    // second id is looked up.
    if (firstAppID == ownAppId || secondAppID == ownAppId) {
      return -743;
    }
    // Check the paused state of the first app
    AppID firstApp = appManager.lookupAppId(firstAppID);
    if (firstApp == null) return -744;
    if (appManager.isPaused(firstApp)) return -742;
    // Check the running state of the second app
    AppID secondApp = appManager.lookupAppId(secondAppID);
    if (secondApp == null) return -744;
    if (appManager.isActive(secondApp)) return -741;
    return 0;
  }

}
