/*
 * Feeds a PlaybackSession a fixed sequence of JMF controller events from one player and checks the
 * PlaybackState after each step, so each assertion depends on the state left by the steps before
 * it. The sink keeps only sendEvent calls, as "code/value" strings; the started, completed and
 * failed callbacks do nothing.
 */
package com.taldenia.client.bluray.media.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taldenia.client.bluray.media.ValueChangeTracker;
import com.taldenia.client.platform.core.PlaybackError;
import com.taldenia.client.platform.ui.PlatformEventSink;

import java.util.ArrayList;
import java.util.List;

import javax.media.Controller;
import javax.media.EndOfMediaEvent;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.StartEvent;
import javax.media.Time;

import org.junit.Test;

/**
 * The session follows the player's events: it starts only from a start event, reports rate 1000
 * and 0 once each, and a closed session stays stopped until a new player is prefetched.
 */
public class PlaybackSessionTest
{
    private final List events = new ArrayList();
    /**
     * The player only serves as the source of the events built below.
     */
    private final Controller player = new media.content.video.x_bd.Handler();

    @Test
    public void followsPlayerEvents()
    {
        PlaybackSession session = new PlaybackSession(new PlatformEventSink()
        {
            public void sendEvent(int code, int value)
            {
                events.add(code + "/" + value);
            }

            public void playbackStarted()
            {
            }

            public void playbackCompleted()
            {
            }

            public void playbackFailed(PlaybackError error)
            {
            }
        }, new ValueChangeTracker());
        session.controllerUpdate(new RateChangeEvent(player, 1.0f));
        assertFalse("a rate alone does not start", session.getState().isPlaying());
        // A start attempt alone makes the state active; the StartEvent below is what makes it
        // PLAYING_NORMAL.
        session.markStartAttempted();
        assertTrue(session.getState().isActive());
        session.controllerUpdate(new StartEvent(player, Controller.Prefetched, Controller.Started, Controller.Started, new Time(0L), new Time(0L)));
        assertSame(PlaybackState.PLAYING_NORMAL, session.getState());
        // Rate 0 gives a state that counts as both paused and playing.
        session.controllerUpdate(new RateChangeEvent(player, 0.0f));
        assertTrue(session.getState().isPaused() && session.getState().isPlaying());
        session.controllerUpdate(new RateChangeEvent(player, -2.0f));
        assertTrue(session.getState().isReversing());
        session.controllerUpdate(new EndOfMediaEvent(player, Controller.Started, Controller.Prefetched, Controller.Prefetched, new Time(0L)));
        assertSame("no end of media while reversing", PlaybackState.REVERSING, session.getState());
        // After a forward rate of 2, the same end of media is taken: the state becomes inactive
        // without being stopped, unlike the stopped state that close() gives below.
        session.controllerUpdate(new RateChangeEvent(player, 2.0f));
        session.controllerUpdate(new EndOfMediaEvent(player, Controller.Started, Controller.Prefetched, Controller.Prefetched, new Time(0L)));
        assertTrue("ended, not closed", session.getState().isInactive() && !session.getState().isStopped());
        // After close(), a StartEvent leaves the session stopped, and the PrefetchCompleteEvent
        // that follows, as from a new player, brings it back to INACTIVE.
        session.close();
        session.controllerUpdate(new StartEvent(player, Controller.Prefetched, Controller.Started, Controller.Started, new Time(0L), new Time(0L)));
        assertTrue(session.getState().isStopped());
        session.controllerUpdate(new PrefetchCompleteEvent(player, Controller.Realized, Controller.Prefetched, Controller.Prefetched));
        assertSame(PlaybackState.INACTIVE, session.getState());
        // Across the whole sequence the sink received exactly two calls, both with code 1007.
        assertEquals("[1007/1000, 1007/0]", events.toString());
    }
}
