/*
 * Finds the remote ApplicationTransition by scanning the names bound in an IxcXletRegistry for a
 * fixed suffix and looking up the first match. lookupRemote and listBoundNames are protected hooks
 * over the registry.
 */
package com.taldenia.client.bluray;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

import com.taldenia.client.bluray.registry.IxcXletRegistry;

public class RemoteTransitionLocator
{
   private final IxcXletRegistry registry;

   public RemoteTransitionLocator(XletContext context)
   {
      registry = new IxcXletRegistry(context);
   }

   public ApplicationTransition findApplicationTransition() throws RemoteException, NotBoundException
   {
      String[] ids = listBoundNames();

      for (int i = 0; i < ids.length; i++)
      {
         String id = ids[i];

         if ((id == null) || !id.endsWith("/OnQAppplicationTransition"))
         {
            continue;
         }

         // A match of another type fails this cast with ClassCastException.
         return (ApplicationTransition)lookupRemote(id);
      }

      // Also reached when listing fails, since listBoundNames turns a RemoteException into an
      // empty array.
      throw new NotBoundException("Could not find remote named OnQAppplicationTransition");
   }

   protected Remote lookupRemote(String id) throws NotBoundException, RemoteException
   {
      return registry.lookup(id);
   }

   protected String[] listBoundNames()
   {
      try
      {
         return registry.list();
      }
      catch (RemoteException e)
      {
         return new String[0];
      }
   }
}
