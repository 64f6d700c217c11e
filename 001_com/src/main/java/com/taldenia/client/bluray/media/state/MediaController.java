package com.taldenia.client.bluray.media.state;

import com.taldenia.client.bluray.media.listeners.Callback;
import com.taldenia.client.bluray.media.listeners.EndCallback;
import com.taldenia.client.bluray.media.listeners.PauseCallback;
import com.taldenia.client.bluray.media.listeners.ResetCallback;
import com.taldenia.client.bluray.media.listeners.DelayedCallback;
import com.taldenia.client.bluray.media.listeners.StartCallback;
import com.taldenia.client.bluray.media.MediaPlayer;
import com.taldenia.client.bluray.media.event.EndOfMediaCondition;
import com.taldenia.client.bluray.media.event.EventCondition;
import com.taldenia.client.bluray.media.event.RateChangeCondition;
import com.taldenia.client.bluray.media.event.StartStateCondition;
import com.taldenia.client.bluray.media.event.StopByRequestCondition;
import com.taldenia.client.platform.context.PlatformContext;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

/**
 * Drives the state tables from JMF controller events and lets other threads wait for a given
 * state.
 */
public class MediaController implements ControllerListener {

  // Holds the current transition table; also used as the monitor for state waits
  protected final edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference stateHolder;
  protected final TransitionTable stoppedTable;
  protected final TransitionTable playingTable;
  protected final TransitionTable pausedTable;
  protected final TransitionTable fastForwardTable;
  protected final TransitionTable slowForwardTable;
  protected final TransitionTable reversingTable;

  public MediaController(PlatformContext platform, MediaPlayer media) {
    stoppedTable = new TransitionTable(MediaState.STOPPED);
    playingTable = new TransitionTable(MediaState.PLAYING_NORMAL);
    pausedTable = new TransitionTable(MediaState.PAUSED);
    fastForwardTable = new TransitionTable(MediaState.FAST_FORWARD);
    slowForwardTable = new TransitionTable(MediaState.SLOW_FORWARD);
    reversingTable = new TransitionTable(MediaState.REVERSING);
    // Rates strictly between 0 and 1, e.g. 0.5 matches but 0.0 and 1.0 do not.
    EventCondition slowForwardCondition = new RateChangeCondition(0.0F, false, 1.0F, false);
    // Any rate above 1.0, e.g. 2.0 or 16.0.
    EventCondition fastForwardCondition = new RateChangeCondition(1.0F, false, Float.POSITIVE_INFINITY, true);
    EventCondition normalPlaybackCondition = new RateChangeCondition(1.0F, 1.0F);
    // Upper bound -0.0001 keeps 0.0 out, so a rate of 0 is pause and not reverse.
    EventCondition backwardsCondition = new RateChangeCondition(Float.NEGATIVE_INFINITY, -1.0E-004F);
    EventCondition controllerClosedCondition = new ControllerClosedCondition(this);
    // Wildcard target state; previous and current are set just below.
    StartStateCondition playingCondition = new StartStateCondition();
    playingCondition.setPreviousState(500);
    playingCondition.setCurrentState(600);
    StopByRequestCondition stopCondition = new StopByRequestCondition();
    EventCondition zeroSpeedCondition = new RateChangeCondition(0.0F, 0.0F);
    EndOfMediaCondition endOfMediaCondition = new EndOfMediaCondition();
    PauseCallback pause = new PauseCallback(platform);
    ResetCallback reset = new ResetCallback(platform);
    EndCallback forwardComplete = new EndCallback(platform);
    StartCallback start = new StartCallback(platform);
    DelayedCallback completionCallback = new DelayedCallback(platform, media, 1000);
    DelayedCallback stopCallback = new DelayedCallback(platform, media, 0);
    // Only this start event leaves the stopped table for normal play; a rate of 1.0 alone does
    // not.
    stoppedTable.addTransition(playingCondition, playingTable, new Callback[] {
        start, completionCallback
    });
    stoppedTable.addTransition(backwardsCondition, reversingTable, start);
    stoppedTable.addTransition(slowForwardCondition, slowForwardTable, start);
    stoppedTable.addTransition(fastForwardCondition, fastForwardTable, start);
    playingTable.addTransition(endOfMediaCondition, stoppedTable, new Callback[] {
        pause, stopCallback
    });
    playingTable.addTransition(stopCondition, stoppedTable, stopCallback);
    playingTable.addTransition(backwardsCondition, reversingTable);
    playingTable.addTransition(slowForwardCondition, slowForwardTable);
    playingTable.addTransition(fastForwardCondition, fastForwardTable);
    playingTable.addTransition(zeroSpeedCondition, pausedTable);
    // These tables return to stopped on close with no callbacks; the stopped table does not react
    // to close.
    playingTable.addTransition(controllerClosedCondition, stoppedTable);
    pausedTable.addTransition(stopCondition, stoppedTable);
    pausedTable.addTransition(normalPlaybackCondition, playingTable);
    pausedTable.addTransition(backwardsCondition, reversingTable);
    pausedTable.addTransition(slowForwardCondition, slowForwardTable);
    pausedTable.addTransition(fastForwardCondition, fastForwardTable);
    pausedTable.addTransition(controllerClosedCondition, stoppedTable);
    fastForwardTable.addTransition(endOfMediaCondition, stoppedTable, new Callback[] {
        forwardComplete, stopCallback, pause
    });
    fastForwardTable.addTransition(stopCondition, stoppedTable, new Callback[] {
        forwardComplete, stopCallback
    });
    fastForwardTable.addTransition(normalPlaybackCondition, playingTable, forwardComplete);
    fastForwardTable.addTransition(zeroSpeedCondition, pausedTable, forwardComplete);
    fastForwardTable.addTransition(slowForwardCondition, slowForwardTable);
    fastForwardTable.addTransition(backwardsCondition, reversingTable, forwardComplete);
    fastForwardTable.addTransition(controllerClosedCondition, stoppedTable);
    slowForwardTable.addTransition(endOfMediaCondition, stoppedTable, new Callback[] {
        forwardComplete, pause
    });
    slowForwardTable.addTransition(stopCondition, stoppedTable, forwardComplete);
    slowForwardTable.addTransition(normalPlaybackCondition, playingTable, forwardComplete);
    slowForwardTable.addTransition(zeroSpeedCondition, pausedTable, forwardComplete);
    slowForwardTable.addTransition(fastForwardCondition, fastForwardTable);
    slowForwardTable.addTransition(backwardsCondition, reversingTable, forwardComplete);
    slowForwardTable.addTransition(controllerClosedCondition, stoppedTable);
    // Reversing has no end-of-media transition, so reaching the start while reversing leaves the
    // state unchanged.
    reversingTable.addTransition(stopCondition, stoppedTable, new Callback[] {
        reset, stopCallback
    });
    reversingTable.addTransition(normalPlaybackCondition, playingTable, reset);
    reversingTable.addTransition(zeroSpeedCondition, pausedTable, reset);
    reversingTable.addTransition(fastForwardCondition, fastForwardTable, reset);
    reversingTable.addTransition(slowForwardCondition, slowForwardTable, reset);
    reversingTable.addTransition(controllerClosedCondition, stoppedTable);
    // Built last so every table is fully wired before the first event can be seen.
    stateHolder = new edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference(stoppedTable);
  }

  /**
   * The next table is computed outside the lock and committed only if the state is still
   * fromTable; if another thread changed it first, the event is dropped and no callbacks run.
   */
  public void controllerUpdate(ControllerEvent event) {
    TransitionTable fromTable = currentTable();
    TransitionTable toTable = fromTable.transition(event);
    synchronized (stateHolder) {
      if(stateHolder.compareAndSet(fromTable, toTable)) {
        stateHolder.notifyAll();
      } else {
        fromTable = null;
      }
    }
    // Callbacks run outside the lock, so they may call stop or wait without holding the monitor.
    if(fromTable != null) {
      fromTable.dispatch(event);
    }
  }

  private TransitionTable currentTable() {
    return (TransitionTable)stateHolder.get();
  }

  public MediaState getState() {
    return ((TransitionTable)stateHolder.get()).getState();
  }

  /**
   * Blocks until the state is PLAYING_NORMAL; an interrupt does not end the wait but is restored
   * on the thread once playback starts.
   */
  public void waitUntilPlaying() {
    boolean interrupted = false;
    synchronized (stateHolder) {
      for(; getState().isNotPlayingNormal(); )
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
   * Blocks until STOPPED; interrupts are kept and restored after the loop as in waitUntilPlaying.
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
   * Forces the stopped table directly, with no event and no callbacks, and wakes all waiters.
   */
  public void stop() {
    synchronized (stateHolder) {
      stateHolder.set(stoppedTable);
      stateHolder.notifyAll();
    }
  }

}
