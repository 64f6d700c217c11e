/*
 * On registration, immediately tells the listener that the dispatcher's current title is stopping;
 * a failed remote call is logged rather than propagated, and the listener is not stored.
 */
package com.taldenia.client.bluray;

import java.rmi.RemoteException;

class TitleStopNotifier implements TitleChangeRegistrar {

    private final TitleChangeDispatcher dispatcher;

    TitleStopNotifier(TitleChangeDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    public void registerTitleChangeListener(RemoteTitleChangeListener listener) {
        try {
            listener.titleStopping(TitleChangeDispatcher.getTitle(dispatcher));
        } catch (RemoteException e) {
            TitleChangeDispatcher.logError("Error notifying listener of title stop", e);
        }
    }

}
