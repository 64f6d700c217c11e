/*
 * Drives a JMF Player for a Blu-ray playlist and exposes it as a MediaControl. Play, seek, skip,
 * resize and playlist changes are queued as task objects that receive this player on a single
 * TaskQueue. The package-level static accessors at the end expose private state to classes in this
 * package. startPlayback builds a BDLocator from the current PlaylistRequest and the marks in
 * positionState, creates the player through the SecurityComm factory, registers listeners and
 * blocks until prefetch completes; releasePlayer and releaseResources undo those steps. Rate
 * changes go straight to the player's Clock when it is already playing normally. After
 * construction, attach must be called so the register-backed state and the poller see this object.
 */
package com.taldenia.client.bluray.media;

import com.taldenia.client.bluray.media.events.AngleChangeHandler;
import com.taldenia.client.bluray.media.events.ConfigListener;
import com.taldenia.client.bluray.media.events.PlaybackControlHandler;
import com.taldenia.client.bluray.media.events.PositionListener;
import com.taldenia.client.bluray.media.events.ScaleListener;
import com.taldenia.client.bluray.media.events.StateListener;
import com.taldenia.client.bluray.media.monitor.FullScreenNotifier;
import com.taldenia.client.bluray.media.monitor.OpacityNotifier;
import com.taldenia.client.bluray.media.monitor.PlaybackListener;
import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.bluray.media.monitor.TimeThresholdTrigger;
import com.taldenia.client.bluray.media.track.PlaybackTracker;
import com.taldenia.client.bluray.media.track.StopListener;
import com.taldenia.client.bluray.media.track.TrackDispatcher;
import com.taldenia.client.bluray.media.playback.PlaybackSession;
import com.taldenia.client.bluray.media.playback.PlaybackState;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.display.DisplayInfo;
import com.taldenia.client.platform.display.DisplayInfoListener;
import com.taldenia.client.platform.ui.MediaControl;
import com.taldenia.client.platform.ui.PlatformEventSink;
import com.taldenia.client.runtime.resource.content.PlaylistRequest;
import com.taldenia.client.runtime.osd.OsdUpdater;
import com.taldenia.client.runtime.dispatch.layout.ResourceFit;
import com.taldenia.runtime.security.SecurityComm;
import com.taldenia.util.LoggingExceptionHandler;
import com.taldenia.util.TaskRunner;
import com.taldenia.util.logging.Logger;
import com.taldenia.util.tasks.TaskQueue;
import com.draratro.client.timecode.TimecodeObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.media.Clock;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.Time;
import javax.tv.locator.InvalidLocatorException;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;

public class BluRayMediaPlayer implements MediaControl
{
  private final static Logger log = Logger.getLogger(BluRayMediaPlayer.class);

  private volatile AppConfig host;
  private volatile PlatformEventSink mediaProvider;
  private volatile RegisterBackedPlayerState psrAccess;
  private volatile TrackDispatcher playlistSource;
  private volatile OsdUpdater controlState;
  private volatile DisplayInfo displayInfo;
  private volatile ValueChangeTracker changeTracker;
  private volatile TaskQueue operationQueue;
  private volatile VideoScaleAndPosition scaleController;
  /**
   * Holds the marks, start and end times and the pending mark that are used to build locators and
   * report positions.
   */
  private final MediaPosition positionState = new MediaPosition();
  private volatile PlaybackPoller listenerRegistry;
  /**
   * Listeners added to the current player, recorded so they can be detached before the player is
   * closed.
   */
  private final List controllerListeners = new ArrayList();
  /**
   * Playback listeners registered with listenerRegistry, recorded so clearOperations can
   * unregister exactly these.
   */
  private final List operations = new ArrayList();
  private volatile boolean initialized = false;
  /**
   * Null whenever no player exists; methods copy it into a local before use because release code
   * can set it to null while they run.
   */
  protected volatile Player player;
  private volatile PlaylistRequest playbackRequest;
  /**
   * Created together with the player in startPlayback and used for playlist, angle and
   * playback-control access.
   */
  private MediaControls controls;
  private volatile PlaybackSession playbackState;
  private volatile SecurityComm playerFactory;




  public BluRayMediaPlayer(AppConfig host,
                           PlatformEventSink mediaProvider,
                           TrackDispatcher playlistSource,
                           OsdUpdater controlState,
                           DisplayInfo displayInfo,
                           PlaybackPoller listenerRegistry,
                           VideoScaleAndPosition scaleController,
                           SecurityComm playerFactory)
  {
    // Creates a change tracker and a task queue named MediaPlayer whose task failures are logged
    // through this class's logger.
    this(host,
         mediaProvider,
         playlistSource,
         controlState,
         displayInfo,
         listenerRegistry,
         scaleController,
         new ValueChangeTracker(),
         new TaskQueue(1, 1, Long.MAX_VALUE, "MediaPlayer", new LoggingExceptionHandler(log)), playerFactory);
  }



  /*package protected*/
  BluRayMediaPlayer(AppConfig host,
                    PlatformEventSink mediaProvider,
                    TrackDispatcher playlistSource,
                    OsdUpdater controlState,
                    DisplayInfo displayInfo,
                    PlaybackPoller listenerRegistry,
                    VideoScaleAndPosition scaleController,
                    ValueChangeTracker changeTracker,
                    TaskQueue operationQueue, SecurityComm playerFactory)
  {
    // Passes false so that the full constructor performs the field setup.
    this(host,
     mediaProvider,
     playlistSource,
     controlState,
     displayInfo,
     listenerRegistry,
     scaleController,
     changeTracker,
     operationQueue,
     false, playerFactory);
  }



  /**
   * Constructor where all collaborators can be supplied. Some post construction
   * initialization is required: the "attach" method makes sure that the subsystem
   * in charge of notifications sees this object in a fully configured state.
   */
  /*package protected*/
  BluRayMediaPlayer(AppConfig host,
                    PlatformEventSink mediaProvider,
                    TrackDispatcher playlistSource,
                    OsdUpdater controlState,
                    DisplayInfo displayInfo,
                    PlaybackPoller listenerRegistry,
                    VideoScaleAndPosition scaleController,
                    ValueChangeTracker changeTracker,
                    TaskQueue operationQueue,
                    boolean initialized, SecurityComm playerFactory)
  {
    this.initialized = initialized;
    this.playerFactory = playerFactory;
    // The setup is repeated until it completes without an exception, and each failure is logged;
    // when initialized is passed as true, the loop body never runs.
    while(!this.initialized)
    {
      try
      {
        this.mediaProvider = mediaProvider;
        this.playlistSource = playlistSource;
        this.controlState = controlState;
        this.displayInfo = displayInfo;
        this.listenerRegistry = listenerRegistry;
        this.scaleController = scaleController;
        this.changeTracker = new ValueChangeTracker();
        this.operationQueue = operationQueue;
        // The session is built before psrAccess because psrAccess wraps it; the session also
        // shares this.changeTracker.
        playbackState = new PlaybackSession(mediaProvider, this.changeTracker);
        psrAccess = new RegisterBackedPlayerState(playbackState);
        this.host = host;
        this.initialized = true;
      }
      catch(Exception e)
      {
        log.info("Bluray media exception " + e.getMessage());
        this.initialized = false;
      }
    }
  }



  /**
   * Allows the underlying register access subsystem to see a fully initialized
   * media state view
   */
  public void attach()
  {
    // psrAccess reads speed, time, start and end through this player, so it must receive it before
    // the poller is given psrAccess.
    psrAccess.setPlaybackInfo(this);
    listenerRegistry.setState(psrAccess);
  }



  void installDefaultListeners()
  {
    // Clearing first means repeated calls leave exactly these five listeners registered, not
    // duplicates.
    clearOperations();
    addOperation(new TimeThresholdTrigger(this));
    addOperation(new OpacityNotifier(mediaProvider));
    addOperation(new FullScreenNotifier(mediaProvider));
    addOperation(new PlaybackTracker(playlistSource));
    addOperation(new TimecodeObserver(mediaProvider));
  }



  public void setPlaybackRequest(PlaylistRequest playbackRequest)
  {
    // The old request is captured before the field is overwritten so the switch task gets both;
    // isReady changes at once, even though the switch runs later on the queue.
    PlaylistRequest previous = this.playbackRequest;
    this.playbackRequest = playbackRequest;
    operationQueue.enqueue(new PlaylistSwitchTask(this, playbackRequest, previous));
  }



  public boolean isReady()
  {
    return playbackRequest != null;
  }



  public synchronized void play()
  {
    // Normal forward rate 1.0, applied through a queued start task.
    setRateInternal(1.0f);
  }



  private synchronized void setRateInternal(float scale)
  {
    // Each call becomes a StartPlaybackTask on the queue instead of acting on the caller's thread.
    operationQueue.enqueue(new StartPlaybackTask(this, scale));
  }



  private void setNormalRate()
  {
    setClockRate(1.0f);
  }



  protected boolean startPlayback()
  {
    try
    {
      // An existing player is reused; only its playlist is brought in line with the current
      // locator.
      if(player != null)
      {
        syncPlayListWithLocator();
        return true;
      }

      BDLocator locator = buildCurrentLocator();
      player = createPlayer(locator);
      // player and controls must both be set before registerControllerListeners, which attaches
      // listeners to each of them.
      controls = new MediaControls(player);

      scaleController.configureDisplay(locator.getPlayListId());
      registerControllerListeners();
      playlistSource.setPlayer(playbackRequest);
      // This call blocks, so startPlayback returns only after prefetch has completed or has been
      // interrupted.
      prefetchPlayer(player);

      return true;
    }
    catch(InvalidPlayListException e)
    {
      // Each listed failure is logged, and the method then returns false.
      log.error("Unable to create or start media player", e);
    }
    catch(InvalidLocatorException e)
    {
      log.error("Unable to create or start media player", e);
    }
    catch(org.davic.net.InvalidLocatorException e)
    {
      log.error("Unable to create or start media player", e);
    }
    catch(NoPlayerException e)
    {
      log.error("Unable to create or start media player", e);
    }
    catch(IOException e)
    {
      log.error("Unable to create or start media player", e);
    }


    return false;
  }



  /**
   * Creates a player for the given locator
   */
  /*package protected*/
  Player createPlayer(BDLocator locator) throws IOException, NoPlayerException
  {
    // Hands the factory the locator's external string form, wrapped as a JMF MediaLocator.
    return playerFactory.createPlayer(new MediaLocator(locator.toExternalForm()));
  }



  //Builds a locator using current state and compares it to the current playlist. The current playlist is changed as needed.

  void syncPlayListWithLocator() throws InvalidPlayListException, InvalidLocatorException, org.davic.net.InvalidLocatorException
  {
    PlayListChangeControl control = controls.getPlayListChangeControl();
    BDLocator playList = control.getCurrentPlayList();
    BDLocator locator = buildCurrentLocator();
    // A null current playlist counts as different, so the player then always selects the locator's
    // playlist.
    if(locatorsDiffer(playList, locator))
    {
      log.info("LOCATORS ARE DIFFERENT!");
      PlaybackState state = playbackState.getPlaybackState();
      // Selecting a new playlist while playing or paused first stops playback on the player.
      if(state.isPlaying() || state.isPaused())
      {
        log.info("STILL PLAYING!");
        player.stop();
      }
      control.selectPlayList(locator);
    }
  }



  //Builds a locator with current state

  private BDLocator buildCurrentLocator() throws org.davic.net.InvalidLocatorException
  {
    // Requires a non-null playbackRequest; only the playlist id is taken from the request's
    // locator, and the marks come from positionState.
    int playListId = new BDLocator(playbackRequest.getLocator()).getPlayListId();
    Integer lastMark = positionState.getLastMark();
    if(lastMark == null)
    {
      // An unset mark becomes -1 in the built locator, and locatorsDiffer compares that value with
      // the player's current playlist.
      lastMark = new Integer(-1);
    }
    Integer firstMark = positionState.getFirstMark();
    if(firstMark == null)
    {
      firstMark = new Integer(-1);
    }


    return new BDLocator(null,
                         -1,
                         playListId,
                         lastMark.intValue(),
                         firstMark.intValue(),
                         null);
  }



  //Registers all listeners to be notified of player actions

  protected void registerControllerListeners()
  {
    addControllerListener(new PositionListener(mediaProvider, playbackState, changeTracker));
    addControllerListener(new StateListener(mediaProvider, playbackState));
    addControllerListener(new ConfigListener(mediaProvider));
    addControllerListener(new ScaleListener(mediaProvider));
    addControllerListener(playbackState);
    addControllerListener(new MediaPresentedListener(controlState));
    addControllerListener(new DisplayInfoListener(displayInfo));
    addControllerListener(new StopListener(playlistSource));
    // These two listeners are added to control objects rather than to the player, so they are not
    // in controllerListeners and removeControllerListeners does not detach them.
    controls.getAngleControl().addAngleChangeListener(new AngleChangeHandler(mediaProvider));
    controls.getPlaybackControl().addPlaybackControlListener(new PlaybackControlHandler(mediaProvider, listenerRegistry));
  }



  private void addControllerListener(ControllerListener listener)
  {
    player.addControllerListener(listener);
    // Recorded so removeControllerListeners can later detach it from the player.
    controllerListeners.add(listener);
  }



  //Removes all listeners registered for player events

  private void removeControllerListeners()
  {
    // Drains the list from the front; it needs a non-null player, and both callers check for one
    // first.
    while(controllerListeners.size() > 0)
    {
      ControllerListener listener = (ControllerListener)controllerListeners.remove(0);
      player.removeControllerListener(listener);
    }
  }



  private void addOperation(PlaybackListener listener)
  {
    operations.add(listener);
    // Keeping the list and the registry in step lets clearOperations undo exactly what was added.
    listenerRegistry.addListener(listener);
  }



  private void clearOperations()
  {
    while(operations.size() > 0)
    {
      PlaybackListener listener = (PlaybackListener)operations.remove(0);
      listenerRegistry.removeListener(listener);
    }
  }



  //Prefetches the players media, blocking the calling thread

  private static void prefetchPlayer(Player player)
  {
    // A player that is already prefetched or started needs no wait.
    if(player.getState() >= Player.Prefetched)
    {
      return;
    }

    EventWaiter waiter = new EventWaiter(PrefetchCompleteEvent.class);

    try
    {
      // The waiter is attached before prefetch is called, so a completion event fired at once is
      // not missed.
      player.addControllerListener(waiter);
      player.prefetch();
      waiter.await();

      int state = player.getState();
      // If the reported state still lags after the event, the state is polled every 25 ms until it
      // reaches Prefetched.
      if(state < Player.Prefetched)
      {
        log.warn("Received PrefetchCompleteEvent, but Controller.getState() reports " + state + " (player bug)");
        while(player.getState() < Player.Prefetched)
        {
          Thread.sleep(25);
        }
      }
    }
    catch(InterruptedException e)
    {
      // An interrupt ends the wait early and is only logged, so startPlayback still returns true.
      log.error("Player prefetch was interrupted", e);
    }
    finally
    {
      // Runs on every path, so the waiter never stays attached to the player.
      player.removeControllerListener(waiter);
    }
  }



  /**
   * Sets the media time immediately when not negative, then starts the media player
   *
   * @param mediaTimeMillis - Media time in milliseconds to seek to, or a negative value to keep the current position
   */

  void startAt(int mediaTimeMillis)
  {
    if(mediaTimeMillis >= 0)
    {
      // For example, 1500 ms becomes a Time of 1,500,000,000 ns; -1 leaves the position unchanged.
      setClockMediaTime(MediaTimeUtil.toMediaTime(mediaTimeMillis));
    }

    startPlayer();
  }



  void startPlayer()
  {
    // Reading the field once means that a release setting it to null cannot cause a null
    // dereference between the check and start.
    Player player = this.player;
    if(player != null)
    {
      player.start();
    }
  }



  public void stop()
  {
    // The ResetTask runs through runOperation rather than a plain enqueue, and any execution
    // failure is logged rather than thrown.
    runOperation(new ResetTask(this));
  }



  protected void releasePlayer()
  {
    Controller controller = player;

    // Operations are cleared even when there is no player.
    clearOperations();
    if(controller != null)
    {
      listenerRegistry.stop();
      new PlaybackStopper(controller, playbackState).stopPlayback();
      // Listeners are detached before close, and the field is set to null last, so isStarted and
      // the clock methods then see no player.
      removeControllerListeners();

      controller.close();
      this.player = null;
    }
  }



  /**
   * Determines if media is currently playing or active, otherwise false
   */
  public boolean isPlaying()
  {
    PlaybackState state = playbackState.getPlaybackState();
    // An active state also counts, so the result is true when the state is active without playing.
    return state.isPlaying() || state.isActive();
  }



  public void pause()
  {
    // While playing normally, the clock rate is set to 0 directly; in any other state, a start
    // task with rate 0 is queued.
    if(playbackState.getPlaybackState().isPlayingNormally())
    {
      setClockRate(0f);
    }
    else
    {
      setRateInternal(0f);
    }
  }



  /**
   * Queues applying the pending scale and position, or no-ops if none is pending
   */
  public void applyPendingGeometry()
  {
    if(!scaleController.pendingScaleAndPosition())
    {
      return;
    }

    operationQueue.enqueue(new PlayerStateTask(this));
  }



  boolean applyScaleAndPositionIfReady()
  {
    // Without a player, nothing is applied and the result is false.
    if(player == null)
    {
      return false;
    }

    return scaleController.applyScaleAndPosition(player, controls);
  }



  public void setRate(float speed)
  {
    // Zero and negative speeds are ignored; reverse playback goes through setReverseRate.
    if(speed > 0.0f)
    {
      if(playbackState.getPlaybackState().isPlayingNormally())
      {
        setClockRate(speed);
      }
      else
      {
        setRateInternal(speed);
      }
    }
  }



  public void setReverseRate(float rate)
  {
    if(rate > 0.0f)
    {
      // For example, a rate of 2 sets the clock rate to -2; a rate of zero or below is ignored.
      setClockRate(-rate);
    }
  }



  protected void setClockRate(float scale)
  {
    // Uses the same local copy as startPlayer, so a release cannot null the player between the
    // check and the call.
    Clock clock = player;
    if(clock != null)
    {
      clock.setRate(scale);
    }
  }



  public void setMediaTime(int mediaTimeMillis)
  {
    // Seeks are queued, so they run after any operations already waiting.
    operationQueue.enqueue(new SeekToTimeTask(this, mediaTimeMillis));
  }



  void setClockMediaTime(Time time)
  {
    Clock clock = player;
    if(clock != null)
    {
      clock.setMediaTime(time);
    }
  }



  public void skipToMark(int markId)
  {
    operationQueue.enqueue(new SeekToMarkTask(this, markId));
  }



  public void skipToNextMark()
  {
    operationQueue.enqueue(new SkipToNextMarkTask(this));
  }



  public void skipToPreviousMark()
  {
    operationQueue.enqueue(new SkipToPreviousMarkTask(this));
  }
  
  public void skipToPlayItem(int playItem)
  {
    operationQueue.enqueue(new PlayItemSkipTask(this, playItem));
  }



  boolean isStarted()
  {
    // True only when a player exists and has reached Started.
    return player != null && player.getState() >= Controller.Started;
  }



  /**
   * Returns the pending position if one is set, otherwise the current media time in milliseconds
   */
  public int getMediaTime()
  {
    // -1 means no pending value; otherwise the pending value, such as 42000 set by rebuildPlayer,
    // is returned instead of the clock time.
    if(-1 != positionState.getPendingMark())
    {
      return positionState.getPendingMark();
    }
    return getMediaTimeMillis();
  }



  int getMediaTimeMillis()
  {
    Clock clock = player;
    if(clock == null)
    {
      return 0;
    }

    // Converts nanoseconds to milliseconds, so 2,500,000,000 ns gives 2500; a missing player or a
    // negative time reports 0.
    long mediaTime = clock.getMediaTime().getNanoseconds();
    if(mediaTime < 0L)
    {
      return 0;
    }

    return (int)(mediaTime / 1000000L);
  }



  /**
   * Stores the given value in the position state, using zero for negative values
   * @param startMillis
   */
  public void setStartTime(int startMillis)
  {
    if(startMillis < 0)
    {
      positionState.setMarkValue(0);
    }
    else
    {
      positionState.setMarkValue(startMillis);
    }
  }



  public int getStartTime()
  {
    // Returns the fallback start as it is, which may be -1, unlike getStartTimeOrZero.
    return positionState.getFallbackStart();
  }



  public void setEndTime(int millis)
  {
    positionState.setEnd(millis);
  }



  public int getEndTime()
  {
    return positionState.getEnd();
  }



  public float getFrameRate()
  {
    if(playbackRequest != null)
    {
      return playbackRequest.getFrameRate();
    }

    // A fixed default is returned when there is no request.
    return 27.9f;
  }



  public int getDuration()
  {
    if(playbackRequest != null)
    {
      return playbackRequest.getRunLength();
    }

    // -1 without a request, which getMarkIdOrDefault passes on unchanged.
    return -1;
  }



  public void setSize(int width, int height)
  {
    // Size, position and resource-fit changes are all queued, so they apply in call order after
    // earlier queued operations.
    operationQueue.enqueue(new ScaleTask(this, width, height));
  }



  public void setPosition(int xOffset, int yOffset)
  {
    operationQueue.enqueue(new OffsetTask(this, xOffset, yOffset));
  }



  public void setResourceFit(ResourceFit resourceFit)
  {
    operationQueue.enqueue(new ResourceFitTask(this, resourceFit));
  }



  public VideoScaleAndPosition getScaleController()
  {
    return scaleController;
  }



  public MediaControls getPlayerControls()
  {
    return controls;
  }



  public Player getPlayer()
  {
    return player;
  }



  public void close()
  {
    // Once the queue is no longer available, a repeat call returns at once.
    if(!operationQueue.isAvailable())
    {
      return;
    }

    // PlayerStopTask goes through the queue, so it is run before the queue is closed.
    runOperation(new PlayerStopTask(this));
    operationQueue.close();
  }



  public void rebuildPlayer()
  {
    // Captures the current time as the pending mark before the refresh is queued, so getMediaTime
    // reports it meanwhile.
    int activeMark = getMediaTimeMillis();
    positionState.setPendingMark(activeMark);

    operationQueue.enqueue(new PlayerRefreshTask(this));
  }



  private void releaseResources()
  {
    // Teardown order: the poller is stopped and operations are cleared, then listeners are
    // detached, the player is destroyed through the factory and stopped, and it is closed only
    // when host.isBdpSecurity() is false.
    listenerRegistry.stop();
    clearOperations();
    Player controller = player;
    if(controller != null)
    {
      removeControllerListeners();
      playerFactory.destroyPlayer(controller);
      controller.stop();
      if(!host.isBdpSecurity())
      {
        controller.close();
      }
      player = null;
    }

    // Scale, position and session state are reset whether or not a player existed.
    scaleController.resetScaleAndPosition();
    playbackState.reset();
  }



  private int getPlayItemOrZero()
  {
    int start = positionState.getFallbackStart();
    // An unset start of -1 becomes 0; any other value passes through unchanged.
    if(start == -1)
    {
      return 0;
    }
    return start;
  }



  private int getMarkIdOrDefault()
  {
    int markId = positionState.getEnd();
    // -1 means unset and falls back to the request's duration, which is itself -1 without a request.
    if(markId == -1)
    {
      return getDuration();
    }
    return markId;
  }



  private void runOperation(Runnable operation)
  {
    try
    {
      TaskRunner.execute(operationQueue, operation);
    }

    catch(edu.emory.mathcs.backport.java.util.concurrent.ExecutionException e)
    {
      // A failure inside the operation arrives as an ExecutionException and is logged instead of
      // being passed to the caller.
      log.error("Error performing media player operation: ", e);
    }
  }


  
  protected static boolean locatorsDiffer(BDLocator one, BDLocator other)
  {
    // A null first locator always counts as different, while other must not be null; for example,
    // locators with the same playlist and marks 3 and 4 differ.
    if(one == null)
    {
      return true;
    }
    return one.getPlayListId() != other.getPlayListId()
           || one.getMarkId() != other.getMarkId()
           || one.getPlayItemId() != other.getPlayItemId();
  }



  public float getRate()
  {
    // Reports 0 when there is no player.
    float rate = 0.0f;
    Clock clock = player;
    if(clock != null)
    {
      rate = clock.getRate();
    }

    return rate;
  }



  /**
   * These package-level static accessors expose a player's private fields and helpers to other
   * classes in this package.
   */
  static PlaylistRequest getPlaybackRequest(BluRayMediaPlayer target)
  { return target.playbackRequest; }

  static MediaPosition getPositionState(BluRayMediaPlayer target)
  { return target.positionState; }

  static PlatformEventSink getPlatform(BluRayMediaPlayer target)
  { return target.mediaProvider; }

  static RegisterBackedPlayerState getPsrAccess(BluRayMediaPlayer target)
  { return target.psrAccess; }

  static PlaybackSession getPlaybackStateOf(BluRayMediaPlayer target)
  { return target.playbackState; }

  static void refreshNormalRate(BluRayMediaPlayer target)
  { target.setNormalRate(); }

  static Logger getLog()
  { return log; }

  static VideoScaleAndPosition getScaleControllerOf(BluRayMediaPlayer target)
  { return target.scaleController; }

  static PlaybackPoller getListenerRegistry(BluRayMediaPlayer target)
  { return target.listenerRegistry; }

  static int getStartTimeOrZero(BluRayMediaPlayer target)
  { return target.getPlayItemOrZero(); }

  static MediaControls getControls(BluRayMediaPlayer target)
  { return target.controls; }

  static TrackDispatcher getLocatorHolder(BluRayMediaPlayer target)
  { return target.playlistSource; }

  static int getSeekTarget(BluRayMediaPlayer target)
  { return target.getMarkIdOrDefault(); }

  static void releaseResourcesOf(BluRayMediaPlayer target)
  { target.releaseResources(); }

  /**
   * Assigns the request directly and returns it, without queueing the PlaylistSwitchTask that
   * setPlaybackRequest queues.
   */
  static PlaylistRequest setPlaybackRequestOf(BluRayMediaPlayer target, PlaylistRequest initializeAndStartMediaRequest)
  { return target.playbackRequest = initializeAndStartMediaRequest; }
}
