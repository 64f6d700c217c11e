/*
 * Adapts SoundPlayer to the Tracker interface: setTarget hands a resource URL to play, begin and
 * end start and stop it, reset closes the player, and isActive reports whether it is playing.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.SoundPlayer;
import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.platform.ui.Suspendable;
import com.taldenia.client.platform.ui.Tracker;
import com.taldenia.client.runtime.resources.sound.SoundResource;

import java.net.MalformedURLException;

import org.davic.net.InvalidLocatorException;

public class SoundResourcePlayer implements Tracker {

    private final SoundPlayer player;

    public SoundResourcePlayer( PlayerControl platform, Suspendable retainer ) {
    	player = new SoundPlayer(platform,retainer);
    }

    public final boolean isActive() {
        return player.isPlaying();
    }

    public final void begin() {
        player.start();
    }

    /**
     * Only stop is called here; reset is the path that closes the underlying player.
     */
    public final void end() {
        // Stops the sound; the player stays loaded, so begin plays it again.
        player.stop();
    }

    /**
     * Null is rejected up front. Locator and URL errors both become IllegalArgumentException
     * naming the URL, and the original exception is not attached as its cause.
     */
    public void setTarget( SoundResource r ) {
        if ( r == null ) {
            throw new IllegalArgumentException( "Null sound resource not allowed" );
        }
        try {
            player.play( r.getUrl() );
        }
        catch ( InvalidLocatorException e ) {
            throw new IllegalArgumentException( "Invalid sound url: " + r.getUrl() );
        }
        catch ( MalformedURLException e ) {
            throw new IllegalArgumentException( "Invalid sound url: " + r.getUrl() );
        }
    }

    public void reset() {
        player.close();
    }
}
