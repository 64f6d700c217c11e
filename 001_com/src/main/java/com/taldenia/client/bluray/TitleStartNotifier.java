/*
 * On registration, immediately tells the listener that the dispatcher's current title is starting;
 * a RemoteException from the listener is logged and not rethrown, and the listener is not kept.
 */
package com.taldenia.client.bluray;

import java.rmi.RemoteException;

class TitleStartNotifier implements TitleChangeRegistrar {

    private final TitleChangeDispatcher dispatcher;

    TitleStartNotifier(TitleChangeDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    public void registerTitleChangeListener(RemoteTitleChangeListener listener) {
        try {
            listener.titleStarting(TitleChangeDispatcher.getTitle(dispatcher));
        } catch (RemoteException e) {
            TitleChangeDispatcher.logError("Error notifying listener of title start", e);
        }
    }

}
