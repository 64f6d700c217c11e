package com.taldenia.client.bluray;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.bluray.system.RegisterAccess;

import com.taldenia.client.bluray.registry.IxcXletRegistry;

/**
 * Xlet that notifies the remote title change listeners found in the IXC
 * registry when the title starts and stops.
 */
public class TitleChangeDispatcher implements Xlet {

  /**
   * The IxcXletRegistry to lookup objects.
   */
  private IxcXletRegistry registry;
  
  /** The cached PSR value. */
  private int psrValue;

  /**
   * Called when the Xlet is inited, here we get a handle
   * to the IXC registry of the middleware.
   * @param context The context of the Xlet. 
   * @throws XletStateChangeException if the Xlet fails to initialise.
   * @see javax.tv.xlet.Xlet#initXlet(XletContext)
   */
  public void initXlet(XletContext context) 
      throws XletStateChangeException {
    // Get the registry of the Xlet context.
    registry = new IxcXletRegistry(context);
  }

  /**
   * Called when the Xlet is started. 
   * @throws XletStateChangeException if the Xlet cannot be started.
   * @see javax.tv.xlet.Xlet#startXlet()
   */
  public void startXlet() throws XletStateChangeException {
    // Cache the PSR value.
    psrValue = readPsr();
    
    // Notify the listeners that we are starting.
    notifyListeners(new TitleStartNotifier(this));
  }

  /**
   * Not used.
   * @see javax.tv.xlet.Xlet#pauseXlet()
   */
  public void pauseXlet() {
  }

  /**
   * Called when the xlet terminated.
   * @param unconditional Set to true for a 100% termination and disposal.
   * @throws XletStateChangeException if any exception occurs.
   * @see javax.tv.xlet.Xlet#destroyXlet(boolean)
   */
  public void destroyXlet(boolean unconditional) 
      throws XletStateChangeException {
    // Notify the listeners that we are stopping.
    notifyListeners(new TitleStopNotifier(this));
  }
  
  /**
   * Reads the PSR register.
   * @return The PSR value.
   */
  int readPsr() {
    // Register number 4 is read here once per start; the notifiers see only the value cached by
    // startXlet, not later changes.
    return RegisterAccess.getInstance().getPSR(4);
  }
  
  /**
   * Looks up an object by the given name.
   * @param lookupName The lookup name for the object.
   * @return The matching Remote, or null.
   * @throws NotBoundException If the object is not bound to the name.
   * @throws RemoteException If an RMI error occurs.
   */
  protected Remote lookupRemote(String lookupName) 
      throws NotBoundException, RemoteException {
    // Throws NotBoundException when the name was unbound after list() returned it; notifyEntries
    // skips such names.
    return registry.lookup(lookupName);
  }
  
  /**
   * Lists the known objects that we have in the IXC registry.
   * @return The entries.
   * @throws RemoteException If an RMI error occurs.
   */
  protected String[] listEntries() throws RemoteException {
    return registry.list();
  }

  /**
   * Notifies all of the listeners for this handler.
   * @param notifier The callback for each listener.
   */
  private void notifyListeners(ListenerCallback notifier) {
    try {
      // The registry is listed fresh on every notification, so listeners bound after start are
      // still told of the stop.
      String[] names = listEntries();
      if (names.length == 0) {
        return;
      }
      // A single failure below is caught per name, so one bad listener never stops the rest from
      // being notified.
      notifyEntries(notifier, names);
    } catch (Throwable t) {
      // Catches Throwable so a registry failure never escapes initXlet's siblings and blocks the
      // Xlet state change.
      logError("Unexpected error", t);
    }
  }

  /**
   * Notifies all of the listeners for this handler.
   * @param notifier The callback for each listener.
   * @param names The names to notify.
   */
  private void notifyEntries(ListenerCallback notifier, String[] names) {
    // Iterate over our listeners and lookup in the registry
    for (int i = 0; i < names.length; i++) {
      try {
        String name = names[i];
        Remote remote = null;
        try {
          // A stub may fail to build for one name while others work; each name is looked up on its
          // own.
          remote = lookupRemote(name);
        } catch (NotBoundException notBoundException) {
          // Skip names that are no longer bound.
          continue;
        } catch (RemoteException remoteException) {
          logError(
              "Error generating a remote stub for \"" + name + "\"",
              remoteException);
          // The name is skipped after logging; the loop moves on to the next entry.
          continue;
        }
        
        // Only title change listeners are notified.
        if (remote instanceof RemoteTitleChangeListener) {
          // Objects of other remote types in the registry are ignored without logging.
          notifier.onTitleChange((RemoteTitleChangeListener) remote);      
        }
      } catch (Throwable t) {
        // Catches anything the remote callback throws, including runtime errors, so the loop
        // always reaches the last name.
        logError("Unexpected error", t);
      }
    }
  }

  /**
   * Logs an error.
   * @param message The message to log.
   * @param t The exception to log.
   */
  private static void logError(String message, Throwable t) {
    System.err.println(message + ": " + t.toString());
  }

  /**
   * Gives the notifiers access to the cached PSR value.
   * @param dispatcher The dispatcher holding the value.
   * @return The cached PSR value.
   */
  static int psrValueOf(TitleChangeDispatcher dispatcher) {
    // Returns 0 if called before startXlet has cached the register value.
    return dispatcher.psrValue;
  }

  /**
   * Gives the notifiers access to the error log.
   * @param message The message to log.
   * @param t The exception to log.
   */
  static void reportError(String message, Throwable t) {
    logError(message, t);
  }
}
