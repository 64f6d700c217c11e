package com.taldenia.client.bluray;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Told over IXC when a title starts or stops; the argument is the title number (PSR 4).
 */
public interface RemoteTitleChangeListener extends Remote
{
    /**
     * Calls arrive through java.rmi stubs, so every method declares RemoteException.
     */
    void titleStarting(int title) throws RemoteException;

    void titleStopping(int title) throws RemoteException;
}
