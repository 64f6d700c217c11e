/*
 * Binds itself in the IXC registry so title start and stop calls from another Xlet reach it. It
 * then passes each call on to local TitleListeners in the order they were added.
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
 * Receives title change calls over IXC and forwards them to all
 * registered local listeners.
 */
public class TitleChangeRelay implements RemoteTitleChangeListener {

  private final XletContext xletContext;
  private final Object lock = new Object();
  private final List listeners = new LinkedList();

  public TitleChangeRelay(XletContext context) {
    this.xletContext = context;
  }

  public void bindRemote() {
    try {
      // An existing binding raises AlreadyBoundException, which is ignored, so a repeat call
      // leaves the earlier binding in place.
      IxcRegistry.bind(xletContext, "OnQTitleChangeListener", this);
    } catch (AlreadyBoundException e) {
    }
  }

  public void unbindRemote() {
    try {
      IxcRegistry.unbind(xletContext, "OnQTitleChangeListener");
    } catch (NotBoundException e) {
    }
  }

  public void addTitleListener(TitleListener l) {
    synchronized (lock) {
      listeners.add(l);
    }
  }

  public void removeTitleListener(TitleListener l) {
    synchronized (lock) {
      listeners.remove(l);
    }
  }

  public void titleStarting(int id) throws RemoteException {
    synchronized (lock) {
      // Listeners run while the lock is held, so add and remove from other threads wait until
      // dispatch ends; a callback must not change this list itself while it is being iterated.
      for (Iterator iter = listeners.iterator(); iter.hasNext();) {
        ((TitleListener) iter.next()).titleStarted(id);
      }
    }
  }

  public void titleStopping(int id) throws RemoteException {
    synchronized (lock) {
      for (Iterator iter = listeners.iterator(); iter.hasNext();) {
        ((TitleListener) iter.next()).titleStopped(id);
      }
    }
  }
}
