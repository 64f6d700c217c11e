/*
 * Shared base for the media handlers. It forwards the return and parameter types to CommandHandler
 * and turns an object id into a player. findComponent accepts the player of any stored
 * PlayerObject, while findMedia also requires a BluRayPlayerControl and returns its media
 * controls. Neither throws for a missing id or a wrong kind of object; both return null.
 */
package com.taldenia.client.bluray.mediacontrol;

import com.taldenia.client.bluray.media.BluRayMediaControls;
import com.taldenia.client.bluray.media.BluRayPlayerControl;
import com.taldenia.client.platform.api.MediaPlayerControl;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.objects.PlayerObject;
import com.taldenia.client.runtime.core.objects.StoredObject;
import com.taldenia.client.runtime.syscontrol.CommandHandler;

abstract class MediaHandlerBase extends CommandHandler {

    public MediaHandlerBase(int returnType, int[] paramTypes) {
        super(returnType, paramTypes);
    }

    /**
     * The null result covers both an id with no player and a player that is not a
     * BluRayPlayerControl, so callers cannot tell these cases apart.
     */
    protected static BluRayMediaControls findMedia(ObjectStore objectStore, int indx) {
        MediaPlayerControl mediaPlayer = findComponent(objectStore, indx);
        if (mediaPlayer instanceof BluRayPlayerControl) {
            return ((BluRayPlayerControl) mediaPlayer).getMediaControls();
        } else {
            return null;
        }
    }

    /**
     * Only a PlayerObject yields a player. An unknown id or any other stored type gives null.
     */
    protected static MediaPlayerControl findComponent(ObjectStore objectStore, int indx) {
        StoredObject storedObject = objectStore.getById(indx);
        if (storedObject != null && storedObject instanceof PlayerObject) {
            return ((PlayerObject)storedObject).getPlayer();
        } else {
            return null;
        }
    }

}
