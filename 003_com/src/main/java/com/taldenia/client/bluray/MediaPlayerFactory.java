/*
 * Builds a BluRayMediaPlayer for each requested id. Every player gets the shared collaborators
 * stored at construction plus a PlatformEventSender that tags its messages to the state store with
 * that id.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.bluray.media.track.TrackDispatcher;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.media.ImageRegistry;
import com.taldenia.client.runtime.dispatch.PlatformEventSender;
import com.taldenia.client.runtime.dispatch.PlatformLookup;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.osd.OsdUpdater;
import com.taldenia.runtime.security.SecurityComm;
import com.draratro.client.runtime.drivers.DriverRegistry;

public class MediaPlayerFactory implements PlatformLookup {

    private final MessageHandler stateStore;
    private final TrackDispatcher metadataFactory;
    private final OsdUpdater playerRegistry;
    private final PlaybackPoller mediaCache;
    private final SecurityComm security;
    private final AppConfig platformSettings;
    private final ImageRegistry discSupport;

    /**
     * Create the factory instance.
     */
    public MediaPlayerFactory( AppConfig pSet, TrackDispatcher metadataFactory,
            OsdUpdater playerRegistry, ImageRegistry discSupport, PlaybackPoller mediaCache,
            MessageHandler stateStore, SecurityComm security ) {

        this.stateStore = stateStore;
        this.metadataFactory = metadataFactory;
        this.playerRegistry = playerRegistry;
        this.discSupport = discSupport;
        this.mediaCache = mediaCache;
        this.security = security;
        this.platformSettings = pSet;
    }

    /**
     * Nothing is cached: every call creates, attaches and returns a new player, so two calls with
     * the same id give two players that post to one state store.
     */
    public MediaControl getPlatformImage( int id ) {
        // wrap the state store with an identifying wrapper
        PlatformEventSender commands = new PlatformEventSender( this.stateStore, id );
        BluRayMediaPlayer player = new BluRayMediaPlayer( this.platformSettings, commands,
                this.metadataFactory, this.playerRegistry, discSupport, mediaCache, DriverRegistry.getScaleAndPosition(), security );
        // The player is attached before it is returned, so callers receive a player that is
        // already attached.
        player.attach();
        return player;
    }
}
