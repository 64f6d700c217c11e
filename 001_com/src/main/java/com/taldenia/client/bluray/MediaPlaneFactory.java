/*
 * Builds a Blu-ray media player for a source index. The constructor only stores the config,
 * selection registry, time source, presenter, plane source, runtime services and security channel.
 * getSource pairs the runtime services with the index in an IndexedRef, then creates a
 * BlurayMediaPlayer from the stored parts and the current media driver, prepares it and returns
 * it. Nothing is cached, so each call gives a new, separate player.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.media.BlurayMediaPlayer;
import com.taldenia.client.bluray.media.selection.SelectionRegistry;
import com.taldenia.client.bluray.media.source.MediaPlaneSource;
import com.taldenia.client.platform.config.ApplicationConfig;
import com.taldenia.client.platform.image.Presenter;
import com.taldenia.client.runtime.core.IndexedProvider;
import com.taldenia.client.runtime.core.IndexedRef;
import com.taldenia.client.runtime.core.context.RuntimeServices;
import com.taldenia.client.runtime.system.TimeSource;
import com.taldenia.runtime.security.SecurityComm;
import com.draratro.client.runtime.drivers.DriverManager;

public class MediaPlaneFactory implements IndexedProvider {

	private final SelectionRegistry mediaFactory;
	private final TimeSource timeSource;
	private final com.taldenia.client.platform.image.Presenter platformServices;
	private final MediaPlaneSource videoScaler;
	private final com.taldenia.client.runtime.core.context.RuntimeServices context;
	private final com.taldenia.client.platform.config.ApplicationConfig 	platformConfig;
	private final SecurityComm securityComm;
	
    public MediaPlaneFactory( final com.taldenia.client.platform.config.ApplicationConfig platConfig,
    						  final SelectionRegistry mediaFactory,
    						  final TimeSource                             internalTimer,
                              final com.taldenia.client.platform.image.Presenter mediaPresentation,
                              final MediaPlaneSource                       videoScaler,
                              final RuntimeServices                        ctx,
                              final SecurityComm 						   securityComm) {
    	
    	context = ctx;
    	this.mediaFactory = mediaFactory;
    	this.timeSource = internalTimer;
    	this.platformServices = mediaPresentation;
    	this.videoScaler = videoScaler;
    	this.securityComm = securityComm;
        this.platformConfig=platConfig;

    }

    public com.taldenia.client.platform.api.MediaPlayerControl getSource( final int                            sourceId ) {

    	// The IndexedRef ties the runtime services to this one index, so the player is bound to
    	// that source only.
    	final IndexedRef ref = new IndexedRef(context, sourceId);
        // The media driver is read from DriverManager at each call, not at construction, so a
        // driver installed after this factory was built is the one the player gets.
        final BlurayMediaPlayer player = new BlurayMediaPlayer(platformConfig, ref, mediaFactory, timeSource,platformServices,videoScaler,DriverManager.getMediaDriver(), securityComm);
    	// prepare runs before the player is returned, so callers get it already prepared, and an
    	// unchecked failure in prepare propagates out of getSource.
    	player.prepare();
        return player;

    }

}
