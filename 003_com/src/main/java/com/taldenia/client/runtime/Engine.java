/*
 * Runs a single-threaded loop that takes one operation at a time from the event queue and
 * dispatches it back into the matching visit method with this engine as visitor. After each
 * message it renders, until the state becomes TERMINATE. Showing a screen takes several queued
 * steps: a HandleOperation picks a filter and a screen, then queues an optional MarkerOperation
 * and a DelegatingOperation. The MarkerOperation waits for startup and sets up keys, OSD and
 * display, and the DelegatingOperation runs and shows the screen. A FinallyOperation clears key
 * handlers, runs shutdown tasks and ends the loop.
 */
package com.taldenia.client.runtime;

import com.taldenia.client.bluray.ColorKeyHandler;
import com.taldenia.client.bluray.RemoteKeyRepeater;
import com.taldenia.client.platform.DisplayManager;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.ui.KeyListenerRegistry;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.ScreenManager;
import com.taldenia.client.runtime.dispatch2.AcceptAllFilter;
import com.taldenia.client.runtime.dispatch2.Dispatcher;
import com.taldenia.client.runtime.dispatch2.ObjectTypeFilter;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.ProductMessage;
import com.taldenia.client.runtime.ops.DelegatingOperation;
import com.taldenia.client.runtime.ops.FinallyOperation;
import com.taldenia.client.runtime.ops.HandleOperation;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.ops.MarkerOperation;
import com.taldenia.client.runtime.ops.Operation;
import com.taldenia.client.runtime.ops.TokenOperation;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.osd.OsdUpdater;
import com.taldenia.client.runtime.splash.CodeEntryListener;
import com.taldenia.client.runtime.splash.SplashScreen;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.shutdown.ShutdownManager;
import com.taldenia.client.runtime.startup.StartupManagerImpl;
import com.taldenia.util.logging.Logger;

/**
 * Runs the engine's message loop and links startup, event queuing,
 * screens and display.
 */
public class Engine implements ElementVisitor {

  private static final Logger LOG = Logger.getLogger(Engine.class);
  /**
   * Shared FinallyOperation used by terminate; visiting it is what moves the engine to TERMINATE.
   */
  public static final Operation NO_OP_EVENT = new FinallyOperation();
  private final ResourceManager resources;
  private final ShutdownManager shutdown;
  private final ObjectRegistry registry;
  private final ScreenManager screenManager;
  private final DisplayManager display;
  private final EventQueue eventQueue;
  private final PlaneRenderer renderer;
  private final Executor executor;
  private final StartupManagerImpl startup;
  private final TitleChangeRelay titleRelay;
  private final Surface surface;
  private final int level;
  /**
   * Null until a MarkerOperation is visited; visit(FinallyOperation) checks for null, but initOsd
   * uses it directly, so it must run after initKeyHandling.
   */
  private KeyListenerRegistry keyRegistry;
  private final OsdPlane osdPlane;

  private EngineState state = EngineState.INIT;

  /** Written only by the loop thread; set once the title listeners have been added. */
  private boolean titleListenersAdded;


  public Engine(ObjectRegistry registry, ResourceManager resources,
                ShutdownManager shutdown, EventQueue eventQueue,
                ScreenManager screenManager, PlaneRenderer renderer,
                Executor executor, StartupManagerImpl startup, TitleChangeRelay titleRelay,
                DisplayManager display, Surface surface, int level,
                OsdPlane osdPlane) {
    this.registry = registry;
    this.resources = resources;
    this.shutdown = shutdown;
    this.eventQueue = eventQueue;
    this.screenManager = screenManager;
    this.renderer = renderer;
    this.executor = executor;
    this.startup = startup;
    this.titleRelay = titleRelay;
    this.display = display;
    this.surface = surface;
    this.level = level;
    this.osdPlane = osdPlane;
  }

  /**
   * Main entry point for the engine.
   * Queues the first handle operation and runs the message loop until termination.
   */
  public void start() {
    // Queues the initial screen request for FileTag.ONE before the loop starts; start does not
    // return until the loop ends.
    eventQueue.putEvent(new HandleOperation(FileTag.ONE));
    runMessageLoop();
    LOG.info("Engine terminated normally");
  }

  /**
   * Goes through enqueueFirst rather than putEvent, so it is not the same path start uses.
   */
  public void enqueue(Operation event) {
    eventQueue.enqueueFirst(event);
  }

  /**
   * Terminates the engine. The engine will finish processing the current
   * execution then return.
   */
  public void terminate() {
    // When NO_OP_EVENT is visited it clears key handlers, runs normal shutdown tasks and sets
    // TERMINATE, so the loop stops after that message without rendering again.
    enqueue(NO_OP_EVENT);
  }

  private void runMessageLoop() {
    while (EngineState.TERMINATE != state) {
      pumpOneMessage();
      if (EngineState.TERMINATE != state) {
        renderer.render();
      }
    }

    LOG.debug("Engine state is TERMINATE_APP, terminating message loop.");
  }

  /**
   * On interruption the wait is abandoned and the loop carries on; it exits only on
   * TERMINATE.
   */
  private void pumpOneMessage() {
    try {
      eventQueue.take().dispatch(this, executor);
    } catch (InterruptedException e) {
      LOG.debug("Engine loop interrupted while waiting for a message.");
    }
  }

  public void visit(HandleOperation i) {
    Dispatcher d;
    // Decided once here: with an initialized screen manager, a MarkerOperation is queued so key,
    // OSD and display setup wait for startup.
    boolean waitForStartup = screenManager.isInitialized();
    // ObjectTypeFilter is used only when the screen manager is initialized and startup has
    // started; otherwise AcceptAllFilter is used.
    if (waitForStartup && startup.isStarted()) {
      d = new ObjectTypeFilter(resources);
    } else {
      d = new AcceptAllFilter(resources);
    }

    TransparentPlane focus = registry.getRoot();
    TransparentPlane screen = screenManager.getScreen(i.getHandle(), d);

    // Nothing to do when the requested screen is already the current one.
    if (screen.equals(focus)) {
      return;
    }

    // Before startup has started, listeners are added now; otherwise the MarkerOperation adds them
    // after its wait, and the flag keeps them from being added twice.
    if (!startup.isStarted()) {
      addTitleListeners();
    }

    eventQueue.handle(new ProductMessage(screen));
    if (waitForStartup) {
      // Enqueued before the DelegatingOperation; it carries the startup wait and the key, OSD and
      // display setup.
      eventQueue.enqueue(new MarkerOperation());
    }
    eventQueue.enqueue(new DelegatingOperation(screen, d));
  }

  public void visit(MarkerOperation s) {
    // Captured before the wait: if startup had already started, the HandleOperation visit skipped
    // addTitleListeners, so they are added here.
    boolean wasStarted = startup.isStarted();
    try {
      startup.waitForFinish();
    } catch (InterruptedException e) {
      // Restores the interrupt flag and carries on, so an interrupted wait still sets up keys, OSD
      // and display.
      Thread.currentThread().interrupt();
    }
    if (wasStarted) {
      addTitleListeners();
    }
    // Must come before initOsd, which adds its handler to the keyRegistry created here; the event
    // queue serves as both message handler and listener.
    initKeyHandling(eventQueue, eventQueue, surface, level);
    initOsd();
    display.start();
  }

  public void visit(DelegatingOperation c) {
    c.execute();
    TransparentPlane screen = c.getHandler();
    screenManager.showScreen(screen);
    // Once the screen is shown, the renderer listens to the focused timeline's player if there is
    // one, and is marked dirty before the loop's next render call.
    MediaTimeline et = registry.getFocus();
    if (et != null) {
      renderer.setListener(et.getPlayer());
    }
    renderer.markDirty();
  }

  public void visit(FinallyOperation e) {
    if (keyRegistry != null) {
      keyRegistry.clearKeyHandlers();
    }
    shutdown.shutdownNormalTasks();
    state = EngineState.TERMINATE;
  }

  public void visit(TokenOperation t) {
    t.getToken().execute();
  }

  private void addTitleListeners() {
    // The flag lets both visit paths call this while the two listeners are added only once.
    if (titleListenersAdded) {
      return;
    }
    titleListenersAdded = true;
    // Added in this order, so the relay calls DiscStopListener, which rebuilds the focused
    // timeline's player, before EventTitleListener posts its message.
    titleRelay.addTitleListener(new DiscStopListener(registry));
    titleRelay.addTitleListener(new EventTitleListener(eventQueue));
  }

  private void initKeyHandling(MessageHandler dispatchQueue, Listener listener, Surface surface, int level) {
    keyRegistry = new RemoteKeyRepeater(surface.getComponent());
    ColorKeyHandler colorKeyHandler = new ColorKeyHandler(dispatchQueue, listener, level);
    keyRegistry.addKeyHandler(colorKeyHandler);
    screenManager.setInputListener(keyRegistry);
  }

  public void initOsd() {
    // Initialize OSD
    OsdUpdater osdUpdater = new OsdUpdater(osdPlane, eventQueue);
    // The SplashScreen is the view added to the OSD plane, and CodeEntryListener ties it to the
    // updater as a key handler.
    SplashScreen osdView = new SplashScreen();
    osdPlane.addObject(osdView);
    CodeEntryListener osdBinding = new CodeEntryListener(osdView, osdUpdater);
    keyRegistry.addKeyHandler(osdBinding);
  }
}
