/*
 * Creates a sound player per id, wrapping the message handler in a CommandAdapter that carries
 * that id; the builder supplies the volume controller as the PlayerControl.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.ui.PlayerControl;
import com.taldenia.client.platform.ui.Tracker;
import com.taldenia.client.runtime.dispatch.CommandAdapter;
import com.taldenia.client.runtime.dispatch.ImageLookup;
import com.taldenia.client.runtime.messages.MessageHandler;

public class SoundPlayerFactory implements ImageLookup {

    private final PlayerControl platform;
    private final MessageHandler stateStore;

    public SoundPlayerFactory( PlayerControl platform, MessageHandler stateStore ) {
        this.platform = platform;
        this.stateStore = stateStore;
    }

    /**
     * A new player and adapter are built on each call; nothing is reused between ids.
     */
    public Tracker createSoundPlayer( int id ) {
        return new SoundResourcePlayer( platform, new CommandAdapter( stateStore, id ) );
    }
}
