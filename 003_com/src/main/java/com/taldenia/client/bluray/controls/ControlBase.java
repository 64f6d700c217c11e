/*
 * Turns a script-supplied integer handle into the control set of a Blu-ray player, for the invoke
 * methods of the subclasses. resolveMediaSession calls resolvePlatformResource, which looks the
 * handle up in the ObjectRegistry and takes the player out of a MediaTimeline. resolveMediaSession
 * keeps the result only when that player is a BluRayMediaPlayer.
 */
package com.taldenia.client.bluray.controls;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.bluray.media.MediaControls;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Base class for the blu-ray media system controls.
 */
abstract class ControlBase extends BaseSysControl
{
    public ControlBase(int controlCode, int[] controlArguments)
    {
        // The code and the argument array pass straight to BaseSysControl. Each subclass gives one
        // entry for each argument its invoke reads.
        super(controlCode, controlArguments);
    }

    protected static MediaControls resolveMediaSession(
            ObjectRegistry objectRegistry, int streamHandle)
    {
        MediaControl mediaControl = resolvePlatformResource(objectRegistry, streamHandle);
        // A null lookup result, or a player of any other kind, ends in null. The callers report
        // that null as -5.
        if (mediaControl instanceof BluRayMediaPlayer)
        {
            return ((BluRayMediaPlayer)mediaControl).getPlayerControls();
        }
        return null;
    }

    protected static MediaControl resolvePlatformResource(
            ObjectRegistry objectRegistry, int streamHandle)
    {
        AbstractBox abstractBox = objectRegistry.getObjectAt(streamHandle);
        // An empty registry slot, or a box of any other type, yields null rather than throwing.
        if (abstractBox != null && abstractBox instanceof MediaTimeline)
        {
            return ((MediaTimeline)abstractBox).getPlayer();
        }
        return null;
    }
}
