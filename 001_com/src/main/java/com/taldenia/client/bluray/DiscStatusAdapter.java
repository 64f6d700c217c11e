/*
 * Forwards Blu-ray disc status events to a DiscEventHost through its static dispatchEvent.
 * Insertion is sent as code 1001 and ejection as 1000, and any other DiscStatusEvent subtype is
 * dropped.
 */
package com.taldenia.client.bluray;

import org.bluray.ti.DiscEjectedEvent;
import org.bluray.ti.DiscInsertedEvent;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;

class DiscStatusAdapter implements DiscStatusListener {

	private final DiscEventHost owner;
	
	DiscStatusAdapter( final DiscEventHost owner ) {
		this.owner = owner;
	}
	
	public void receiveDiscStatusEvent( final DiscStatusEvent event ) {
		
		if ( event instanceof DiscInsertedEvent ) {
			DiscEventHost.dispatchEvent( owner, 1001 );
		} else if ( event instanceof DiscEjectedEvent ) {
			DiscEventHost.dispatchEvent( owner, 1000 );
		} 
		
	}

}
