/*
 * Reacts to events from the sound player's JMF player. When the player is realized, it is attached
 * to the owner's volume listener so the current mute and volume apply to it. A start event
 * suspends the owner's playback control, and an end-of-media event resumes it. The gate flag pairs
 * these two, so repeated starts suspend only once and an end of media resumes only after a
 * suspend.
 */
package com.taldenia.client.platform;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;

class MediaPlayerListener implements ControllerListener
    {
    private final SoundPlayer owner;
    private final AtomicBoolean gate;

    MediaPlayerListener(SoundPlayer owner)
        {
        this.owner = owner;
        this.gate = new AtomicBoolean(false);
        }

    public void controllerUpdate(ControllerEvent event)
        {
        if (event instanceof RealizeCompleteEvent)
            {
            Player player;

            // The player is read under the owner's lock, and the attach runs after the lock is
            // released; a null player is ignored.
            synchronized (owner.getLock())
                {
                player = owner.getPlayer();
                }

            if (player == null)
                {
                return;
                }

            owner.getListener().attachPlayer(player);
            }
        else if (event instanceof StartEvent)
            {
            // Moving the gate from false to true lets only the first start since the last resume
            // suspend the playback control.
            if (gate.compareAndSet(false, true))
                {
                owner.getPlaybackControl().suspend();
                }
            }
        else if (event instanceof EndOfMediaEvent)
            {
            if (gate.compareAndSet(true, false))
                {
                owner.getPlaybackControl().resume();
                }
            }
        }
    }
