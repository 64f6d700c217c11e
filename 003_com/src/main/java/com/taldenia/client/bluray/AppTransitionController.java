package com.taldenia.client.bluray;

import com.taldenia.client.bluray.apps.AppLookup;

import java.rmi.RemoteException;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;

/**
 * Switches from one foreign application to another by stopping the source
 * and starting the target once the source is destroyed.
 */
public class AppTransitionController implements ApplicationTransition {

    private final int ownAppId;
    private final AppLookup appIdRegistry;

    private final Object lock = new Object();
    /**
     * 0 means idle, 1 means a transition is in progress; only one transition can be pending at a
     * time.
     */
    private int transitionState = 0;
    private int pendingSourceId;
    private int pendingTargetId;

    /**
     * Create the transitioner instance.
     * 
     * @param ownAppId this only allows transitions between foreign applications
     */
    public AppTransitionController( int ownAppId, AppLookup appIdRegistry ) {
        this.ownAppId = ownAppId;
        this.appIdRegistry = appIdRegistry;
    }

    public int transition( int sourceId, int targetId ) throws RemoteException {
        AppProxy sourceProxy;
        synchronized ( lock ) {
            if ( transitionState == 1 ) {
                // Every non-zero return is a negative error code; -741 to -745 are produced by
                // this class.
                return -745; // transition already in progress
            }
            int result = validateTransition( sourceId, targetId );
            if ( result != 0 ) {
                return result;
            }
            pendingSourceId = sourceId;
            pendingTargetId = targetId;
            
            sourceProxy = appIdRegistry.getAppProxyById( sourceId );
            // Marked in progress before stop is called, so a destroying callback during stop still
            // matches the pending source.
            transitionState = 1;
            
            // Returns without waiting; the target is started later from appDestroying.
            sourceProxy.stop( false );

        }

        return 0;
    }

    /**
     * Second half of the transition process. Starts the pending target once the
     * source is being destroyed.
     */
    public void appDestroying( int applicationId ) throws RemoteException {
        synchronized ( lock ) {
            // Callbacks for other applications, or when no transition is pending, are ignored.
            if ( transitionState == 1 && applicationId == pendingSourceId ) {
                AppProxy targetProxy = appIdRegistry.getAppProxyById(
                        pendingTargetId );
                // bring back the target
                targetProxy.start();
            }
        }
    }

    /**
     * Final half of the transition process. Clears the state once the target starts.
     */
    public void appStarting( int applicationId ) throws RemoteException {
        synchronized ( lock ) {
            // The state clears only when the pending target starts; if it never starts, later
            // transitions keep getting -745.
            if ( transitionState == 1 && applicationId == pendingTargetId ) {
                pendingTargetId = 0;
                pendingSourceId = 0;
                transitionState = 0;
            }
        }
    }
            
    /**
     * 
     * @param sourceId the currently running application
     * @param targetId the application to switch to
     * @return error code or 0 for success
     */
    private int validateTransition( int sourceId, int targetId ) {
        // Transitions involving this application itself are refused with -743.
        if ( sourceId == ownAppId || targetId == ownAppId ) {
            return -743;
        }
        AppID aid = appIdRegistry.findAppId( sourceId );
        if ( aid == null ) {
            return -744;
        }
        // The source must be running and the target not already running; an unknown id gives -744
        // for either.
        if ( appIdRegistry.isInactive( aid ) ) {
            return -742;
        }
        aid = appIdRegistry.findAppId( targetId );
        if ( aid == null ) {
            return -744;
        }
        if ( appIdRegistry.isActive( aid ) ) {
            return -741;
        }
        return 0;
    }

}
