/*
 * Callback that tells one remote listener a title is starting, passing
 * TitleChangeDispatcher.psrValueOf for its dispatcher. A RemoteException is only reported, so it
 * never reaches the caller.
 */
package com.taldenia.client.bluray;

import java.rmi.RemoteException;

class TitleStartNotifier implements ListenerCallback
{
   private final TitleChangeDispatcher dispatcher;

   TitleStartNotifier(TitleChangeDispatcher dispatcher)
   {
      this.dispatcher = dispatcher;
   }

   public void onTitleChange(RemoteTitleChangeListener listener)
   {
      try
      {
         listener.titleStarting(TitleChangeDispatcher.psrValueOf(dispatcher));
      }
      catch (RemoteException e)
      {
         TitleChangeDispatcher.reportError("Error notifying listener of title start", e);
      }
   }
}
