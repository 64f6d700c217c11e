package com.taldenia.client.bluray;

import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.MessageHandler;

import org.bluray.ti.DiscManager;
import org.bluray.ti.DiscStatusListener;

/**
 * Forwards disc status changes to the message handler.
 */
public class DiscStatusMonitor {
    
    private final MessageHandler state;
    private final DiscStatusListener discListener;
    
    /**
     * This monitor forwards the message back to the shared store.
     * 
     * @param store destination for all messages
     */
    public DiscStatusMonitor( MessageHandler store ) {
        this.state = store;
        // One relay instance is kept so that unregisterListener removes the same listener object
        // that registerListener added.
        this.discListener = new DiscStatusRelay( this );
    }
    
    /**
     * Registers the disc status listener.
     */
    public void registerListener() {
        DiscManager dm = DiscManager.getDiscManager();
        dm.addDiscStatusEventListener( this.discListener );
    }
    
    /**
     * Removes the disc status listener.
     */
    public void unregisterListener() {
        DiscManager dm = DiscManager.getDiscManager();
        dm.removeDiscStatusEventListener( this.discListener );
    }

    private void postStatus( int status ) {
        // Every disc status value is wrapped as an AmountMessage and passed to the shared message
        // handler.
        state.handle( new AmountMessage(status) );
    }
    
    /** DiscStatusRelay type delivers status messages by calling this. */
    static void fireStatus( DiscStatusMonitor monitor, int status ) {
        // Package-level entry point so the relay can post without postStatus becoming visible
        // outside this class.
        monitor.postStatus( status );
    }
}
