/*
 * Resolves an integer item index to a playable sound control by pairing the shared connection
 * source with that index in a PlaybackRequest and handing the request to a new SoundPlayerAdapter.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.api.MediaControl;
import com.taldenia.client.platform.api.PlayerController;
import com.taldenia.client.runtime.core.ItemLookup;
import com.taldenia.client.runtime.core.PlaybackRequest;
import com.taldenia.client.runtime.core.connection.ConnectionSource;

public class ConnectionFactory implements ItemLookup {

    private final PlayerController platformContext;
    private final ConnectionSource connectionSource;

    public ConnectionFactory(PlayerController platformContext,
                             ConnectionSource connectionSource) {
        this.platformContext = platformContext;
        this.connectionSource = connectionSource;
    }

    /**
     * Each call builds a fresh adapter and request and nothing is cached, so two lookups of the
     * same index give independent players.
     */
    public MediaControl lookupItem(int i) {
        return new SoundPlayerAdapter(platformContext,
                                      new PlaybackRequest(connectionSource, i));
    }
}
