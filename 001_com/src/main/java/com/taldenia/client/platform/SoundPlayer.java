/*
 * Plays one sound at a time through a JMF Player. load creates and prefetches the player, and
 * loading a different URL replaces it. All player access is guarded by lock, and because Java
 * locks are reentrant the nested isReady and releasePlayer calls are fine. Releasing detaches the
 * player from the registry, closes it and clears currentUrl, and it first tells the Lifecycle
 * listener to stop when the player was started. URLs starting with "bd:" become DAVIC locators
 * wrapping a BDLocator, and all others go through java.net.URL.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.api.Lifecycle;
import com.taldenia.client.platform.api.PlayerController;
import com.taldenia.util.logging.Logger;

import java.net.MalformedURLException;
import java.net.URL;

import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class SoundPlayer {
    private static final Logger log = Logger.getLogger(SoundPlayer.class);

    private final PlayerController playerRegistry;
    private final Lifecycle listener;
    /**
     * A single listener instance is created here, so releasePlayer can remove exactly the one that
     * prefetchPlayer added.
     */
    private final ControllerListener controllerListener = new SoundPlayerListener(this, null);

    private final Object lock = new Object();
    private Player player;
    /**
     * Holds the URL of the live player and is cleared whenever the player is released.
     */
    private String currentUrl = "";

    public SoundPlayer(PlayerController playerRegistry, Lifecycle listener) {
        this.playerRegistry = playerRegistry;
        this.listener = listener;
    }

    public final boolean isReady() {
        synchronized (lock) {
            // Ready means a player exists and is in the Started state, not merely prefetched.
            return player != null && player.getState() == Controller.Started;
        }
    }

    public void load(String url) throws InvalidLocatorException, MalformedURLException {
        // The check ignores case, so loading the same URL in different case keeps the current
        // player. A null url throws NullPointerException.
        if (!url.equalsIgnoreCase(currentUrl)) {
            prefetchPlayer(toLocator(url));
            // Set only when prefetchPlayer produced a player, so a failed load of the same URL is
            // attempted again.
            synchronized (lock) {
                if (player != null) {
                    currentUrl = url;
                }
            }
        }
    }

    private void prefetchPlayer(MediaLocator locator) {
        synchronized (lock) {
            // The old player is always released first, so even a failed load leaves no previous
            // sound loaded.
            releasePlayer();
            try {
                player = Manager.createPlayer(locator);
                player.addControllerListener(controllerListener);
                player.prefetch();
            } catch (Throwable t) {
                log.error("Unable to create JMF player for sound " + locator.toExternalForm(), t);
                releasePlayer();
            }
        }
    }

    public final void play() {
        synchronized (lock) {
            if (player != null) {
                // A started player is stopped before start is called again.
                if (isReady()) {
                    player.stop();
                }
                player.start();
            }
        }
    }

    public final void stop() {
        synchronized (lock) {
            if (isReady()) {
                player.stop();
            }
        }
    }

    private void releasePlayer() {
        synchronized (lock) {
            if (player != null) {
                // The listener is told to stop only when the player had actually started.
                if (isReady()) {
                    listener.stop();
                }
                playerRegistry.detachPlayer(player);
                player.removeControllerListener(controllerListener);
                player.close();
                player = null;
                currentUrl = "";
            }
        }
    }

    public void close() {
        releasePlayer();
    }

    private static MediaLocator toLocator(String url) throws InvalidLocatorException, MalformedURLException {
        return url.startsWith("bd:") ? toDavicLocator(url) : toUrlLocator(url);
    }

    private static org.davic.media.MediaLocator toDavicLocator(String url) throws InvalidLocatorException {
        return new org.davic.media.MediaLocator(new BDLocator(url));
    }

    private static MediaLocator toUrlLocator(String url) throws MalformedURLException {
        return new MediaLocator(new URL(url));
    }
}
