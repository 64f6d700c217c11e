/*
 * Plays one sound at a time through a JMF player built from a URL or a bd: locator. play opens a
 * new player only when the URL differs, ignoring case, from the one already loaded. openPlayer
 * releases any earlier player, creates and prefetches the new one and registers a
 * MediaPlayerListener. That listener attaches the player to the volume listener once it is
 * realized, and it suspends or resumes the playback control on start and on end of media. Access
 * to the player field goes through the lock object, which the listener also uses.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.platform.ui.Suspendable;
import com.taldenia.util.logging.Logger;

import java.net.MalformedURLException;
import java.net.URL;

import javax.media.Clock;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class SoundPlayer {
    private static final Logger LOG = Logger.getLogger(SoundPlayer.class);

    private final ControllerListener controllerListener =
        new MediaPlayerListener(this);

    /**
     * Guards player and currentUrl; MediaPlayerListener gets the same object through getLock.
     */
    private final Object lock = new Object();

    private Player player;
    private final PlayerControl listener;
    private final Suspendable playbackControl;
    private String currentUrl = "";

    public SoundPlayer(PlayerControl listener, Suspendable playbackControl) {
        this.listener = listener;
        this.playbackControl = playbackControl;
    }

    public final boolean isPlaying() {
        synchronized (lock) {
            return player != null &&
                ((Controller) player).getState() == Controller.Started;
        }
    }

    public void play(String url) throws InvalidLocatorException,
        MalformedURLException {

        // A URL equal to the loaded one, ignoring case, returns at once and keeps the existing
        // player without starting it.
        if (url.equalsIgnoreCase(currentUrl)) {
            return;
        }

        // A bad locator throws here, before the old player is released, so an invalid URL leaves
        // the current sound in place.
        MediaLocator locator = toMediaLocator(url);

        openPlayer(locator);

        // Set only when openPlayer left a player; if creation failed, it stays empty so the
        // same URL can be tried again.
        synchronized (lock) {
            if (player != null) {
                currentUrl = url;
            }
        }
    }

    private void openPlayer(MediaLocator mediaLocator) {
        synchronized (lock) {
            // Releasing first keeps at most one player open, and it resumes the playback control
            // if the old player was still playing.
            releasePlayer();
            try {
                player = Manager.createPlayer(mediaLocator);
                ((Controller) player).addControllerListener(controllerListener);
                ((Controller) player).prefetch();
            } catch (Throwable e) {
                // A failure in creation, listener registration or prefetch is logged, and the
                // partly set-up player is released, which leaves player null.
                LOG.error("Unable to create JMF player for sound " +
                    mediaLocator.toExternalForm(), e);
                releasePlayer();
            }
        }
    }

    public final void start() {
        synchronized (lock) {
            if (player != null) {
                // Calling start on a player that is already playing stops it first and then starts
                // it again.
                if (isPlaying()) {
                    ((Clock) player).stop();
                }
                player.start();
            }
        }
    }

    public final void stop() {
        synchronized (lock) {
            if (isPlaying()) {
                ((Clock) player).stop();
            }
        }
    }

    private void releasePlayer() {
        synchronized (lock) {
            if (player != null) {
                // This resume pairs with the suspend that MediaPlayerListener makes when the
                // player starts.
                if (isPlaying()) {
                    playbackControl.resume();
                }

                // Afterwards no reference to the closed player is left in the volume listener, the
                // player field or currentUrl.
                listener.detachPlayer(player);
                ((Controller) player).removeControllerListener(controllerListener);
                ((Controller) player).close();
                player = null;
                currentUrl = "";
            }
        }
    }

    public void close() {
        releasePlayer();
    }

    private static MediaLocator toMediaLocator(String url) throws
        InvalidLocatorException, MalformedURLException {

        // Strings starting with bd: become Blu-ray locators, and anything else must parse as a
        // java.net.URL. This prefix test is case-sensitive, unlike the URL comparison in play.
        if (url.startsWith("bd:")) {
            return toBdLocator(url);
        }

        return toUrlLocator(url);
    }

    private static org.davic.media.MediaLocator toBdLocator(String url) throws
        InvalidLocatorException {
        return new org.davic.media.MediaLocator(new BDLocator(url));
    }

    private static MediaLocator toUrlLocator(String url) throws
        MalformedURLException {
        return new MediaLocator(new URL(url));
    }

    Object getLock() {
        return lock;
    }

    /**
     * Reads the field without locking, so callers hold getLock() around it, as MediaPlayerListener
     * does.
     */
    Player getPlayer() {
        return player;
    }

    PlayerControl getListener() {
        return listener;
    }

    Suspendable getPlaybackControl() {
        return playbackControl;
    }
}
