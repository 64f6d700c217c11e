/*
 * Remote interface for reporting that an app is starting or being destroyed, and for requesting a
 * transition between two integer app IDs.
 */
package com.taldenia.client.bluray;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ApplicationTransition extends Remote {
    int transition(int fromAppId, int toAppId) throws RemoteException;

    void appDestroying(int appId) throws RemoteException;

    void appStarting(int appId) throws RemoteException;
}
