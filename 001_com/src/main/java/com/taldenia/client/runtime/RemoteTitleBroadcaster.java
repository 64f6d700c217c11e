/*
 * Binds itself in the IXC registry under a fixed name so another xlet can report title changes,
 * and forwards each report to every registered TitleListener. The listener list and both
 * notification loops share one lock. The forwarding crosses over: titleStarting calls
 * onTitleStopping and titleStopping calls onTitleStarting, and that second call is the one the
 * listeners act on.
 */
package com.taldenia.client.runtime;

import com.taldenia.client.bluray.RemoteTitleChangeListener;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.tv.xlet.XletContext;

import org.dvb.io.ixc.IxcRegistry;

/**
 * <p>Receives title change notifications over IXC and passes them on to the
 * registered title listeners.</p>
 * 
 */
public class RemoteTitleBroadcaster implements RemoteTitleChangeListener {

    private final XletContext xletContext;

    private final Object listenersLock = new Object();

    /**
     * LinkedList guarded by listenersLock; duplicates are kept, and remove drops only the first
     * equal entry.
     */
    private final List listeners;

    public RemoteTitleBroadcaster(XletContext xletContext) {
        listeners = new LinkedList();
        this.xletContext = xletContext;
    }

    public void bindListener() {
        try {
            // A repeat bind throws AlreadyBoundException, which is ignored, so the earlier binding
            // stays in place.
            IxcRegistry.bind(xletContext, "OnQTitleChangeListener",
                    this);
        } catch (AlreadyBoundException e) {
            // This listener has already been bound.
        }
    }

    public void unbindListener() {
        try {
            IxcRegistry.unbind(xletContext,
                    "OnQTitleChangeListener");
        } catch (NotBoundException e) {
            // If it was already removed then things are happy.
        }
    }

    public void addListener(TitleListener listener) {
        synchronized (listenersLock) {
            listeners.add(listener);
        }
    }

    public void removeListener(TitleListener listener) {
        synchronized (listenersLock) {
            listeners.remove(listener);
        }
    }

    public void titleStarting(int titleNumber) throws RemoteException {
        synchronized (listenersLock) {
            // Listeners run while the lock is held, so add and remove calls from other threads
            // wait until every listener has returned.
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                ((TitleListener) i.next()).onTitleStopping(titleNumber);
            }
        }
    }

    public void titleStopping(int titleNumber) throws RemoteException {
        synchronized (listenersLock) {
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                ((TitleListener) i.next()).onTitleStarting(titleNumber);
            }
        }
    }

}
