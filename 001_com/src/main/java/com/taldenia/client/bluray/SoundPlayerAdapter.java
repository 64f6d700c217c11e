/*
 * Exposes a platform SoundPlayer through the MediaControl interface. Construction creates the
 * player for a resource link, attachListener loads a sound by the resource's name, play and stop
 * pass straight through, and reset closes the player.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.SoundPlayer;
import com.taldenia.client.platform.api.Lifecycle;
import com.taldenia.client.platform.api.MediaControl;
import com.taldenia.client.platform.api.PlayerController;
import com.taldenia.client.runtime.resource.model.EmptyResource;

import java.net.MalformedURLException;

import org.davic.net.InvalidLocatorException;

public class SoundPlayerAdapter implements MediaControl {

    private final SoundPlayer platformPlayer;

    public SoundPlayerAdapter(PlayerController platformContext, Lifecycle resourceLink) {
        this.platformPlayer = new SoundPlayer(platformContext, resourceLink);
    }

    public final boolean isPlaying() {
        return platformPlayer.isReady();
    }

    public final void play() {
        platformPlayer.play();
    }

    public final void stop() {
        platformPlayer.stop();
    }

    /**
     * Rejects null up front and turns both the locator error and the URL error from the load into
     * an IllegalArgumentException naming the resource, so callers see one unchecked exception
     * type.
     */
    public void attachListener(EmptyResource resource) {
        if (resource == null) {
            throw new IllegalArgumentException("Null sound resource not allowed");
        }
        try {
            platformPlayer.load(resource.getName());
        } catch (InvalidLocatorException e) {
            throw new IllegalArgumentException("Invalid sound url: " + resource.getName());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid sound url: " + resource.getName());
        }
    }

    public void reset() {
        platformPlayer.close();
    }


}
