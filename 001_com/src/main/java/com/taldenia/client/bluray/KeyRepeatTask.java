/*
 * A timer task that sends one held key back to its RemoteKeyFilter on each tick, marked as a
 * repeat. The filter reads the stored event to compare key codes.
 */
package com.taldenia.client.bluray;

import java.awt.event.KeyEvent;
import java.util.TimerTask;

class KeyRepeatTask extends TimerTask {

    private final RemoteKeyFilter owner;
    private final KeyEvent event;
    
    public KeyRepeatTask( final RemoteKeyFilter owner, final KeyEvent event ) {
        this.owner = owner;
        this.event = event;
    }
    
    public final void run() {
    	owner.dispatchKey( event, true );
    }
    
    public final KeyEvent getEvent() {
        return event;
    }

    
}
