package com.taldenia.client.bluray.media.playback;

import com.taldenia.client.bluray.media.ValueChangeTracker;
import com.taldenia.client.bluray.media.filter.EndOfMediaFilter;
import com.taldenia.client.bluray.media.filter.EventFilter;
import com.taldenia.client.bluray.media.filter.RateRangeFilter;
import com.taldenia.client.bluray.media.filter.StartEventFilter;
import com.taldenia.client.bluray.media.filter.StopByRequestFilter;
import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.PrefetchCompleteEvent;

/**
 * Playback state machine driven by the player's JMF events. Reaching normal play reports rate
 * 1000 and leaving play reports rate 0 (event 1007), each only when it differs from the last
 * rate reported.
 */
public class PlaybackSession implements ControllerListener
{
    private static final EventFilter START = new StartEventFilter(Controller.Prefetched, Controller.Started, Integer.MAX_VALUE);
    private static final EventFilter NORMAL = new RateRangeFilter(1.0F, 1.0F);
    private static final EventFilter PAUSE = new RateRangeFilter(0.0F, 0.0F);
    // Rates strictly between 0 and 1.
    private static final EventFilter SLOW = new RateRangeFilter(0.0F, false, 1.0F, false);
    private static final EventFilter FAST = new RateRangeFilter(1.0F, false, Float.POSITIVE_INFINITY, true);
    // The upper bound keeps 0 out, so a rate of 0 is a pause and not a reverse.
    private static final EventFilter REVERSE = new RateRangeFilter(Float.NEGATIVE_INFINITY, -1.0E-004F);
    private static final EventFilter END = new EndOfMediaFilter();
    private static final EventFilter STOP = new StopByRequestFilter();

    private final PlatformEventSink sink;
    private final ValueChangeTracker rateTracker;
    private PlaybackState state = PlaybackState.INACTIVE;

    public PlaybackSession(PlatformEventSink sink, ValueChangeTracker rateTracker)
    {
        this.sink = sink;
        this.rateTracker = rateTracker;
    }

    public void controllerUpdate(ControllerEvent event)
    {
        PlaybackState from;
        PlaybackState to;
        synchronized(this)
        {
            from = state;
            to = next(from, event);
            state = to;
            notifyAll();
        }
        if(from != to)
        {
            if(to == PlaybackState.PLAYING_NORMAL && !from.isPlaying())
            {
                reportRate(1000);
            }
            else if(to == PlaybackState.INACTIVE && from.isPlaying())
            {
                reportRate(0);
            }
        }
    }

    private static PlaybackState next(PlaybackState from, ControllerEvent event)
    {
        if(event instanceof ControllerClosedEvent)
        {
            return PlaybackState.STOPPED;
        }
        if(from == PlaybackState.STOPPED)
        {
            // A new player has been prefetched for this session.
            return event instanceof PrefetchCompleteEvent ? PlaybackState.INACTIVE : from;
        }
        if(!from.isPlaying())
        {
            if(START.accepts(event))
            {
                return PlaybackState.PLAYING_NORMAL;
            }
        }
        else if(STOP.accepts(event) || (END.accepts(event) && from != PlaybackState.REVERSING))
        {
            return PlaybackState.INACTIVE;
        }
        else if(NORMAL.accepts(event))
        {
            return PlaybackState.PLAYING_NORMAL;
        }
        else if(PAUSE.accepts(event))
        {
            return PlaybackState.PAUSED;
        }
        if(REVERSE.accepts(event))
        {
            return PlaybackState.REVERSING;
        }
        if(SLOW.accepts(event))
        {
            return PlaybackState.SLOW_FORWARD;
        }
        if(FAST.accepts(event))
        {
            return PlaybackState.FAST_FORWARD;
        }
        return from;
    }

    private void reportRate(int rate)
    {
        if(rateTracker.updateValue(rate))
        {
            sink.sendEvent(1007, rate);
        }
    }

    public synchronized PlaybackState getPlaybackState()
    {
        return state;
    }

    public PlaybackState getState()
    {
        return getPlaybackState();
    }

    /**
     * Marks a start as asked for; a start already reported is kept.
     */
    public synchronized void markStartAttempted()
    {
        if(state == PlaybackState.INACTIVE)
        {
            state = PlaybackState.STARTING;
        }
    }

    /**
     * The player is being closed; nothing can be started until a new player is prefetched.
     */
    public synchronized void close()
    {
        state = PlaybackState.STOPPED;
        notifyAll();
    }

    /**
     * The player has been released and may be built again.
     */
    public synchronized void reset()
    {
        state = PlaybackState.INACTIVE;
        notifyAll();
    }
}
