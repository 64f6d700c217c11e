/*
 * Tracks playback state as a set of TransitionTables, one per PlaybackState, advanced by JMF
 * controller events. The constructor wires which event filter moves each table to which other
 * table, and which callbacks go with each move. controllerUpdate finds the next table, commits it
 * by compare-and-set under the stateHolder lock, then lets the old table dispatch the event.
 * close, reset and markStartAttempted set the state directly. The wait methods block on
 * stateHolder until a state test passes and are woken by every commit and direct change.
 */
package com.taldenia.client.bluray.media.playback;

import com.taldenia.client.bluray.media.events.Callback;
import com.taldenia.client.bluray.media.events.DelayedCallback;
import com.taldenia.client.bluray.media.ValueChangeTracker;
import com.taldenia.client.bluray.media.filter.EndOfMediaFilter;
import com.taldenia.client.bluray.media.filter.EventFilter;
import com.taldenia.client.bluray.media.filter.RateRangeFilter;
import com.taldenia.client.bluray.media.filter.StartEventFilter;
import com.taldenia.client.bluray.media.filter.StopByRequestFilter;
import com.taldenia.client.platform.ui.PlatformEventSink;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.PrefetchCompleteEvent;

public class PlaybackSession implements ControllerListener {

  // Holds the current transition table; also used as the monitor for state waits
  protected final edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference stateHolder;
  /**
   * stoppedTable holds INACTIVE and is the initial state; closedTable is the one that holds
   * STOPPED.
   */
  protected final TransitionTable stoppedTable;
  protected final TransitionTable playingTable;
  protected final TransitionTable pausedTable;
  protected final TransitionTable fastForwardTable;
  protected final TransitionTable slowForwardTable;
  protected final TransitionTable reversingTable;
  /**
   * No transition leads into startingTable or closedTable; only markStartAttempted and close put
   * the session there.
   */
  protected final TransitionTable startingTable;
  protected final TransitionTable closedTable;

  public PlaybackSession(PlatformEventSink platform, ValueChangeTracker media) {
    stoppedTable = new TransitionTable(PlaybackState.INACTIVE);
    playingTable = new TransitionTable(PlaybackState.PLAYING_NORMAL);
    pausedTable = new TransitionTable(PlaybackState.PAUSED);
    fastForwardTable = new TransitionTable(PlaybackState.FAST_FORWARD);
    slowForwardTable = new TransitionTable(PlaybackState.SLOW_FORWARD);
    reversingTable = new TransitionTable(PlaybackState.REVERSING);
    startingTable = new TransitionTable(PlaybackState.STARTING);
    closedTable = new TransitionTable(PlaybackState.STOPPED);
    // Rate bands: slow forward from 0 to 1, fast forward from 1 to infinity, normal exactly 1,
    // backwards up to -0.0001, and zero speed exactly 0.
    EventFilter slowForwardCondition = new RateRangeFilter(0.0F, false, 1.0F, false);
    EventFilter fastForwardCondition = new RateRangeFilter(1.0F, false, Float.POSITIVE_INFINITY, true);
    EventFilter normalPlaybackCondition = new RateRangeFilter(1.0F, 1.0F);
    EventFilter backwardsCondition = new RateRangeFilter(Float.NEGATIVE_INFINITY, -1.0E-004F);
    EventFilter controllerClosedCondition = new ControllerClosedCondition(this);
    StartEventFilter playingCondition = new StartEventFilter();
    // 500 and 600 are the JMF Controller.Prefetched and Controller.Started states, so this filter
    // matches a start from prefetched.
    playingCondition.setPreviousState(500);
    playingCondition.setCurrentState(600);
    StopByRequestFilter stopCondition = new StopByRequestFilter();
    EventFilter zeroSpeedCondition = new RateRangeFilter(0.0F, 0.0F);
    EndOfMediaFilter endOfMediaCondition = new EndOfMediaFilter();
    EventFilter prefetchedCondition = new EventFilter() {
      public boolean accepts(ControllerEvent event) {
        return event instanceof PrefetchCompleteEvent;
      }
    };
    // One completion callback instance is shared by the stopped and starting tables' playing
    // transitions, and one stop callback instance by every transition that passes it.
    DelayedCallback completionCallback = new DelayedCallback(platform, media, 1000);
    DelayedCallback stopCallback = new DelayedCallback(platform, media, 0);
    stoppedTable.addTransition(playingCondition, playingTable, new Callback[] {
        completionCallback
    });
    stoppedTable.addTransition(backwardsCondition, reversingTable);
    stoppedTable.addTransition(slowForwardCondition, slowForwardTable);
    stoppedTable.addTransition(fastForwardCondition, fastForwardTable);
    // A start asked for leaves as the stopped table does; a closed session waits for a new player.
    startingTable.addTransition(playingCondition, playingTable, completionCallback);
    startingTable.addTransition(backwardsCondition, reversingTable);
    startingTable.addTransition(slowForwardCondition, slowForwardTable);
    startingTable.addTransition(fastForwardCondition, fastForwardTable);
    closedTable.addTransition(prefetchedCondition, stoppedTable);
    // Playing, fast forward and reversing run stopCallback on a stop request, and playing and fast
    // forward also run it at end of media; paused and slow forward return to stoppedTable with no
    // callback, and no controller-closed transition runs one.
    playingTable.addTransition(endOfMediaCondition, stoppedTable, new Callback[] {
        stopCallback
    });
    playingTable.addTransition(stopCondition, stoppedTable, stopCallback);
    playingTable.addTransition(backwardsCondition, reversingTable);
    playingTable.addTransition(slowForwardCondition, slowForwardTable);
    playingTable.addTransition(fastForwardCondition, fastForwardTable);
    playingTable.addTransition(zeroSpeedCondition, pausedTable);
    playingTable.addTransition(controllerClosedCondition, stoppedTable);
    pausedTable.addTransition(stopCondition, stoppedTable);
    pausedTable.addTransition(normalPlaybackCondition, playingTable);
    pausedTable.addTransition(backwardsCondition, reversingTable);
    pausedTable.addTransition(slowForwardCondition, slowForwardTable);
    pausedTable.addTransition(fastForwardCondition, fastForwardTable);
    pausedTable.addTransition(controllerClosedCondition, stoppedTable);
    fastForwardTable.addTransition(endOfMediaCondition, stoppedTable, new Callback[] {
        stopCallback
    });
    fastForwardTable.addTransition(stopCondition, stoppedTable, new Callback[] {
        stopCallback
    });
    fastForwardTable.addTransition(normalPlaybackCondition, playingTable);
    fastForwardTable.addTransition(zeroSpeedCondition, pausedTable);
    fastForwardTable.addTransition(slowForwardCondition, slowForwardTable);
    fastForwardTable.addTransition(backwardsCondition, reversingTable);
    fastForwardTable.addTransition(controllerClosedCondition, stoppedTable);
    slowForwardTable.addTransition(endOfMediaCondition, stoppedTable);
    slowForwardTable.addTransition(stopCondition, stoppedTable);
    slowForwardTable.addTransition(normalPlaybackCondition, playingTable);
    slowForwardTable.addTransition(zeroSpeedCondition, pausedTable);
    slowForwardTable.addTransition(fastForwardCondition, fastForwardTable);
    slowForwardTable.addTransition(backwardsCondition, reversingTable);
    slowForwardTable.addTransition(controllerClosedCondition, stoppedTable);
    reversingTable.addTransition(stopCondition, stoppedTable, new Callback[] {
        stopCallback
    });
    reversingTable.addTransition(normalPlaybackCondition, playingTable);
    reversingTable.addTransition(zeroSpeedCondition, pausedTable);
    reversingTable.addTransition(fastForwardCondition, fastForwardTable);
    reversingTable.addTransition(slowForwardCondition, slowForwardTable);
    reversingTable.addTransition(controllerClosedCondition, stoppedTable);
    // The reference starts at stoppedTable and is also the monitor that every wait and state
    // change locks.
    stateHolder = new edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference(stoppedTable);
  }

  /**
   * The next table is computed outside the lock and committed only if the state is still
   * fromTable; if another thread changed it first, the event is dropped and no callbacks run.
   * A start asked for meanwhile is not such a change: the starting table leaves as the stopped one.
   */
  public void controllerUpdate(ControllerEvent event) {
    // Read without the lock, so the state may move before the compare-and-set below.
    TransitionTable fromTable = currentTable();
    TransitionTable toTable = fromTable.transition(event);
    synchronized (stateHolder) {
      // The second test lets an event read while stopped still apply once markStartAttempted has
      // moved the state to startingTable, but only when the event causes a transition. A commit
      // with toTable equal to fromTable still notifies, and the woken waiters re-check and sleep
      // again.
      if(stateHolder.compareAndSet(fromTable, toTable)
          || (fromTable == stoppedTable && toTable != fromTable && stateHolder.compareAndSet(startingTable, toTable))) {
        stateHolder.notifyAll();
      } else {
        fromTable = null;
      }
    }
    // Dispatch runs outside the lock on the table read first, so in the starting case above it is
    // stoppedTable that dispatches.
    if(fromTable != null) {
      fromTable.dispatch(event);
    }
  }

  private TransitionTable currentTable() {
    return (TransitionTable)stateHolder.get();
  }

  public PlaybackState getState() {
    return ((TransitionTable)stateHolder.get()).getState();
  }

  public PlaybackState getPlaybackState() {
    return getState();
  }

  /**
   * Blocks until the state is PLAYING_NORMAL, since isSuspended is true for every other state. An
   * interrupt does not end the wait; it is remembered and restored on the thread after the loop,
   * so callers can still see it.
   */
  public void waitUntilPlaying() {
    boolean interrupted = false;
    synchronized (stateHolder) {
      for(; getState().isSuspended(); )
        try {
          stateHolder.wait();
        } catch(InterruptedException e) {
          interrupted = true;
        }
    }
    if(interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Blocks until the state is STOPPED, which only closedTable holds. stoppedTable holds INACTIVE,
   * so end of media or a stop request does not end this wait, while close() does. Interrupts are
   * restored as in waitUntilPlaying.
   */
  public void waitUntilStopped() {
    boolean interrupted = false;
    synchronized (stateHolder) {
      for(; getState().isNotStopped(); )
        try {
          stateHolder.wait();
        } catch(InterruptedException e) {
          interrupted = true;
        }
    }
    if(interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Forces the closed table directly, with no event and no callbacks, and wakes all waiters.
   */
  public void close() {
    synchronized (stateHolder) {
      stateHolder.set(closedTable);
      stateHolder.notifyAll();
    }
  }

  /**
   * The player has been released and may be built again: back to the stopped table.
   */
  public void reset() {
    // Works from any state, playing included, and runs no callbacks.
    synchronized (stateHolder) {
      stateHolder.set(stoppedTable);
      stateHolder.notifyAll();
    }
  }

  /**
   * A start was asked for; a start already seen is kept.
   */
  public void markStartAttempted() {
    synchronized (stateHolder) {
      // Leaves every table other than stoppedTable unchanged, closedTable included.
      stateHolder.compareAndSet(stoppedTable, startingTable);
    }
  }

}
