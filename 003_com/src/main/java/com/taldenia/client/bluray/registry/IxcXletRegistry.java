/*
 * Adapts the java.rmi Registry interface to the DVB inter-xlet registry. The stored xlet context
 * is passed with every call, so names are looked up, bound and removed in that xlet's scope. Each
 * method delegates directly and lets IxcRegistry's exceptions propagate, except that list replaces
 * a null listing.
 */
package com.taldenia.client.bluray.registry;

import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

import javax.tv.xlet.XletContext;

import org.dvb.io.ixc.IxcRegistry;

/**
 * Allows lookup and registration of ixc xlet services.
 */
public class IxcXletRegistry implements Registry
{
  private final XletContext xletContext;



  public IxcXletRegistry(XletContext xletContext)
  {
    this.xletContext = xletContext;
  }



  public final String[] list() throws RemoteException, AccessException
  {
    //Can return null if no ixc services are bound
    String[] listing = listBoundNames();
    // With nothing bound, callers get an empty array rather than null.
    return listing == null ? new String[0] : listing;
  }



  /**
   * Lists the names bound in the xlet's ixc registry
   */
  String[] listBoundNames()
  {
    // Returns the registry listing unchanged, which list then turns into an empty array when it is
    // null.
    return IxcRegistry.list(xletContext);
  }



  public Remote lookup(String s) throws RemoteException, NotBoundException, AccessException
  {
    return IxcRegistry.lookup(xletContext, s);
  }



  public void bind(String s, Remote remote) throws RemoteException, AlreadyBoundException, AccessException
  {
    IxcRegistry.bind(xletContext, s, remote);
  }



  public void rebind(String s, Remote remote) throws RemoteException, AccessException
  {
    IxcRegistry.rebind(xletContext, s, remote);
  }



  public void unbind(String s) throws RemoteException, NotBoundException, AccessException
  {
    IxcRegistry.unbind(xletContext, s);
  }
}
