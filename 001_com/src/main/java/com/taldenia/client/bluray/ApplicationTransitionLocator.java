/*
 * Finds the remote ApplicationTransition object through a registry client built from the xlet
 * context. findTransitionRemote takes the list of bound names and looks up the first one ending in
 * "/OnQAppplicationTransition". A failed listing becomes an empty list, so the search then ends in
 * NotBoundException. The two protected hooks let a subclass replace listing and lookup.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.remote.RemoteRegistryClient;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

public class ApplicationTransitionLocator {

    private final RemoteRegistryClient remoteFactory;

    public ApplicationTransitionLocator( XletContext xletContext ) {
        remoteFactory = new RemoteRegistryClient( xletContext );
    }

    public ApplicationTransition findTransitionRemote() throws RemoteException, NotBoundException {

        String[] objectNames = listRemoteNames();
        for ( int i = 0; i < objectNames.length; i++ ) {

            String objectName = objectNames[ i ];
            // The first match wins, and null entries in the listing are skipped.
            if ( ( objectName != null ) && objectName.endsWith( "/OnQAppplicationTransition" ) ) {
                 return (ApplicationTransition) lookupRemote( objectName );
            }

        }

        throw new NotBoundException( "Could not find remote named OnQAppplicationTransition" );

    }

    protected Remote lookupRemote( String objectName ) throws NotBoundException, RemoteException {
        return remoteFactory.lookup( objectName );
    }

    protected String[] listRemoteNames() {

        String[] objectNames = null;
        try {
            objectNames = remoteFactory.list();
        } catch ( RemoteException re ) {
            // The RemoteException is dropped here, so the caller sees a listing failure only as
            // the NotBoundException below.
            objectNames = new String[ 0 ];
        }

        return objectNames;

    }

}
