/*
 * Builds the client runtime for a disc application by wiring platform drivers, rendering surfaces,
 * resource loading, command processing and screen control into one object graph. createRuntime
 * first decides whether the system-control path is usable, and registers fallback drivers when it
 * is not. It then fetches devices from DriverRegistry and passes them, together with one
 * SharedState, to the components built after that. Timing checkpoints mark each build stage, and
 * three tasks are queued on the event scheduler before the ClientRuntime is returned. Same-package
 * code reaches the SessionHolder, which is bound to the same SharedState, through sessionOf.
 */
package com.taldenia.client.bluray;

import com.taldenia.common.ChainedRuntimeException;
import com.taldenia.common.io.IoUtils;
import com.taldenia.util.logging.Logger;
import com.taldenia.client.bluray.content.ContentReceiver;
import com.taldenia.client.bluray.content.ContentReceivers;
import com.taldenia.client.bluray.content.ContentRenderer;
import com.taldenia.client.bluray.content.ContentSource;
import com.taldenia.client.bluray.disc.DiscInfo;
import com.taldenia.client.bluray.disc.DiscStore;
import com.taldenia.client.bluray.disc.PersistentDiscStore;
import com.taldenia.client.bluray.media.MediaDriver;
import com.taldenia.client.bluray.media.playlist.PlaylistParser;
import com.taldenia.client.bluray.media.playlist.PlaylistTable;
import com.taldenia.client.bluray.media.playlist.StreamPlaylistParser;
import com.taldenia.client.bluray.media.selection.SelectionRegistry;
import com.taldenia.client.bluray.media.timeline.TimelineRegistry;
import com.taldenia.client.platform.BackgroundDriver;
import com.taldenia.client.platform.GraphicsDriver;
import com.taldenia.client.platform.Lifecycle;
import com.taldenia.client.platform.Palette;
import com.taldenia.client.platform.PlaneSet;
import com.taldenia.client.platform.Pool;
import com.taldenia.client.platform.PoolMode;
import com.taldenia.client.platform.TaskScheduler;
import com.taldenia.client.platform.VideoDriver;
import com.taldenia.client.platform.config.AppConfiguration;
import com.taldenia.client.platform.font.FontCache;
import com.taldenia.client.platform.image.ImageLoader;
import com.taldenia.client.platform.image.ImageProvider;
import com.taldenia.client.platform.image.RenderCanvas;
import com.taldenia.client.platform.services.DisposableDevice;
import com.taldenia.client.platform.services.DrawableDevice;
import com.taldenia.client.platform.api.ShutdownRequester;
import com.taldenia.client.platform.services.SurfaceDevice;
import com.taldenia.client.platform.api.TimerProvider;
import com.taldenia.client.runtime.ClientRuntime;
import com.taldenia.client.runtime.RemoteTitleBroadcaster;
import com.taldenia.client.runtime.action.ActionRouter;
import com.taldenia.client.runtime.core.CommandBuffer;
import com.taldenia.client.runtime.core.CommandEncoder;
import com.taldenia.client.runtime.action.CommandStack;
import com.taldenia.client.runtime.core.DualStack;
import com.taldenia.client.runtime.core.FocusManager;
import com.taldenia.client.runtime.core.FunctionProcessor;
import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.ScreenController;
import com.taldenia.client.runtime.action.SharedState;
import com.taldenia.client.runtime.action.StashStore;
import com.taldenia.client.runtime.core.SystemFunctions;
import com.taldenia.client.runtime.action.objects.ObjectBuilder;
import com.taldenia.client.runtime.action.queue.CommandQueue;
import com.taldenia.client.runtime.action.state.StateListener;
import com.taldenia.client.runtime.canvas.EventRouter;
import com.taldenia.client.runtime.canvas.OverlayLayer;
import com.taldenia.client.runtime.canvas.SurfaceCanvas;
import com.taldenia.client.runtime.component.ComponentRegistry;
import com.taldenia.client.runtime.module.ModuleManager;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.directory.ResourceDirectory;
import com.taldenia.client.runtime.resource.directory.ResourceDirectoryParser;
import com.taldenia.client.runtime.resource.factory.ResourceFactory;
import com.taldenia.client.runtime.scheduler.EventScheduler;
import com.taldenia.client.runtime.scheduler.SchedulePhase;
import com.taldenia.client.runtime.source.ProjectSource;
import com.taldenia.client.runtime.source.ResourceResolver;
import com.taldenia.client.runtime.startup.StartupSequence;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcher;
import com.taldenia.client.runtime.syscontrol.SysControlHandler;
import com.taldenia.client.runtime.syscontrol.device.DeviceCapabilities;
import com.taldenia.client.runtime.syscontrol.registry.SysControlCallback;
import com.taldenia.client.runtime.syscontrol.registry.SysControlRegistry;
import com.taldenia.client.runtime.timing.CheckpointTimer;
import com.taldenia.client.runtime.timing.TimingAudit;
import com.taldenia.runtime.security.SecurityComm;
import com.draratro.client.automation.Automator;
import com.draratro.client.runtime.drivers.DriverRegistry;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import javax.tv.xlet.XletContext;

import org.havi.ui.HScreen;

public class BlurayBootstrap {

  private final Logger log;
  
  private final ShutdownRequester platformConfig;
  private final ContentSource contentSource;
  private final EventScheduler eventScheduler;
  private final DiscInfo discInfo;
  private final XletContext xletContext;
  private final RemoteTitleBroadcaster context;

  private final DiscStore discStore;
  /**
   * A single SharedState instance is handed to the session holder and to most components built in
   * createRuntime, so they all observe the same state.
   */
  private final SharedState sharedState = new SharedState();
  /**
   * Built at construction time, but createRuntime activates it only after the whole graph exists.
   */
  private final SessionHolder sessionHolder = new SessionHolder(sharedState);
  private final ProjectSource projectSource;
  private final AppConfiguration resourceDescriptor;
  private final StartupSequence startupSequence;

  private final ComponentRegistry componentRegistry;
  private final SecurityComm security;

  /**
   * Only stores its arguments and creates a logger; nothing is built until createRuntime runs.
   * discStore is accepted as a PersistentDiscStore but kept as the more general DiscStore.
   */
  public BlurayBootstrap(ShutdownRequester platformConfig, ContentSource contentSource, EventScheduler eventScheduler, DiscInfo discInfo, XletContext xletContext, RemoteTitleBroadcaster context,
    PersistentDiscStore discStore, ProjectSource projectSource, AppConfiguration resourceDescriptor, StartupSequence startupSequence, ComponentRegistry componentRegistry, SecurityComm security) {

    this.log = Logger.getLogger(this.getClass());
    
    this.platformConfig = platformConfig;
    
    this.contentSource = contentSource;
    this.eventScheduler = eventScheduler;
    this.discInfo = discInfo;
    this.xletContext = xletContext;
    this.context = context;
    this.discStore = discStore;
    this.projectSource = projectSource;
    this.resourceDescriptor = resourceDescriptor;
    this.startupSequence = startupSequence;
    this.componentRegistry = componentRegistry;
    this.security = security;
  }

  /**
   * Each call may register drivers, and always starts startupSequence, activates the session and
   * schedules three tasks, so these side effects repeat on every call.
   */
  public ClientRuntime createRuntime() {
    CheckpointTimer checkpoints = new CheckpointTimer();
    // The audit is started with 6, and exactly six checkpoint calls follow, one after each build
    // stage.
    TimingAudit tmpAudit = checkpoints.startAudit(6);

    SysControlLoader support = new SysControlLoader(sharedState);
    // On devices without UHD support hasSysControl stays false, so the system-control path is
    // never tried there.
    boolean hasSysControl = false;
    if (DeviceCapabilities.hasUhdSupport()) {
      hasSysControl = support.loadSysControl(sharedState);
    }

    // Playlist metadata is loaded before the final decision because the system-control loader
    // consumes it. A load failure still yields a default table instead of an exception.
    PlaylistTable playlistMetadata = loadPlaylistMetadata(projectSource, this.resourceDescriptor.getPlaylistMetadataPath(), hasSysControl);
    if (hasSysControl) {
      support.applyPlaylists(playlistMetadata);
      // The flag is recomputed after the playlists are applied: it stays true only when the
      // universal module reports loaded, and otherwise the fallback drivers below are registered.
      hasSysControl = SysControlLoader.isUniversalModuleLoaded();
    }

    // Fallback path: background, video, graphics and media drivers are registered on the default
    // HAVi screen. When the system-control path succeeded, nothing is registered here.
    if (!hasSysControl) {
      HScreen hScreen = org.havi.ui.HScreen.getDefaultHScreen();
      DriverRegistry.register(new BackgroundDriver(hScreen.getDefaultHBackgroundDevice()));
      DriverRegistry.register(new VideoDriver(sharedState, hScreen.getDefaultHVideoDevice()));
      DriverRegistry.register(new GraphicsDriver(sharedState, sharedState, hScreen.getDefaultHGraphicsDevice()));
      DriverRegistry.register(new MediaDriver(playlistMetadata));
    }
    
    final DrawableDevice drawable;
    final DisposableDevice disposable;
    final SurfaceDevice videoSurface;
    try {
      drawable = DriverRegistry.getDrawable();
      disposable = DriverRegistry.getDisposable();
      videoSurface =  DriverRegistry.getVideoSurface();
    } catch (NullPointerException e) {
      throw e;
    }

    // The video surface's graphics context; the font cache and the system-control loader reuse it
    // later.
    Graphics2D tmpRender = null;
    
    Component videoComp = videoSurface.getComponent();
    // The MediaTracker is bound to the video component, so the image loader tracks image loads
    // against that component.
    MediaTracker videoTracker = new MediaTracker(videoComp);
    ImageLoader fileLoader = new ImageLoader(videoTracker);
    ImageProvider imageProvider = new ImageProvider(fileLoader, contentSource);
    tmpRender = videoSurface.getGraphics();
    SurfaceCanvas surface = new SurfaceCanvas(imageProvider, hasSysControl);
    // The canvas is attached to the video surface before it is registered with the component
    // registry and before the startup sequence starts.
    videoSurface.setCanvas(surface);

    componentRegistry.registerCanvas(surface);
    componentRegistry.registerServices(this.resourceDescriptor, projectSource, imageProvider, checkpoints, videoSurface, drawable);
    // Startup begins once the canvas and core services are registered, before fonts, resources,
    // command handling and screens are built.
    startupSequence.start();

    tmpAudit.checkpoint();
    Palette palette = new Palette();
    
    FontCache cache = new FontCache(tmpRender, imageProvider, contentSource);

    // A failure to open or parse the resource directory throws a ChainedRuntimeException that
    // aborts createRuntime; unlike playlist metadata, there is no fallback.
    ResourceDirectory attributes = createResourceAttributes(projectSource, resourceDescriptor);
    ResourceFactory resourceFactory = new ResourceFactory(attributes, imageProvider, cache, palette, projectSource, hasSysControl);

    ResourceManager resourceManager = new ResourceManager(attributes, sharedState, resourceFactory, contentSource);

    ObjectStore objectStore = new ObjectStore();

    // Automation is considered only when the overlay is enabled; with the overlay off, the
    // automation flag has no effect.
    if (resourceDescriptor.isOverlayEnabled()) {
      surface.addOverlay(new OverlayLayer(cache, palette));
      if (resourceDescriptor.isAutomationEnabled()) {
        // Automator is obtained as a shared instance, and it is given this build's state, object
        // store, project source and canvas before start is called.
        Automator automator = Automator.getInstance();
        automator.setSharedState(sharedState);
        automator.setObjectStore(objectStore);
        automator.setProjectSource(projectSource);
        automator.setCanvas(surface);
        automator.start();
        surface.addAutomator(automator);
      }
    }

    tmpAudit.checkpoint();

    SelectionRegistry selectionRegistry = new SelectionRegistry(sharedState);

    TaskScheduler scheduler = new TaskScheduler();

    Lifecycle lifecycle = new Lifecycle(scheduler, drawable, videoSurface, sharedState, objectStore);
    // Lifecycle is initialised here, before the plane set, registries and command components that
    // receive it are built.
    lifecycle.init();

    PlaneSet surfaces = new PlaneSet(drawable, disposable, videoSurface);

    // Registry and callback refer to each other: the callback is built from the registry and then
    // set back on it.
    SysControlRegistry registry = new SysControlRegistry(projectSource, resourceDescriptor.getSysControlSource());
    SysControlCallback syscontrolCb = new SysControlCallback(registry);
    registry.setCallback(syscontrolCb);

    TimelineRegistry timelineRegistry = new TimelineRegistry();

    EventRouter events = new EventRouter(surface, sharedState);

    // The same timer provider feeds the content renderer, the object builder and the
    // screen-controller task.
    TimerProvider uuidStreamProvider = createTimerProvider();
    ContentRenderer streamer = createRenderer(sharedState, uuidStreamProvider);
    // The renderer is always created and is also passed to the system-control loader and to the
    // system functions; the flag only decides whether the canvas draws it.
    if (resourceDescriptor.isContentRendererEnabled()) {
      surface.addRenderer(streamer);
    }

    FocusManager focusManager = new FocusManager(sharedState, objectStore);
    ModuleManager moduleManager = new ModuleManager(sharedState, xletContext, attributes.getModules(), attributes.getModuleSettings());

    SysControlHandler syscontrolHandler = new SysControlHandler(sharedState);
    // Runs whether or not the system-control path was taken, so the loader always receives the
    // renderer, scheduler, resources, surfaces, lifecycle and focus manager.
    support.initialize(discInfo, xletContext, streamer, projectSource, syscontrolHandler, this.eventScheduler, resourceManager, videoSurface, imageProvider, timelineRegistry, syscontrolCb, lifecycle,
      focusManager, surface, tmpRender);

    tmpAudit.checkpoint();

    // The dispatcher routes system-control calls through the same loader used above, together with
    // the object store and modules.
    SysControlDispatcher syscontrolDispatcher = new SysControlDispatcher(objectStore, moduleManager, support);

    SystemAdapter system = new SystemAdapter(discStore);

    ActionRouter actionRouter = new ActionRouter(objectStore, focusManager, sharedState, resourceManager, surface);

    // A 256-entry pool in default mode, shared by the stash store and the object builder.
    Pool sched = new Pool(256, PoolMode.DEFAULT);

    // One DualStack is shared by the function processor, the command buffer and the screen
    // controller.
    DualStack dual = new DualStack();
    StashStore stash = new StashStore(objectStore, sched);
    tmpAudit.checkpoint();

    SystemFunctions systemFunctions = new SystemFunctions(sharedState, this.platformConfig, objectStore, system, streamer, syscontrolDispatcher, resourceManager, lifecycle);

    // Command handling is layered: the stack comes from the directory's command table, the queue
    // and function processor sit on top of it, and the encoder combines them for the object
    // builder, command buffer and screen controller.
    CommandStack commandStack = new CommandStack(attributes.getCommandTable());
    CommandQueue commandQueue = new CommandQueue(objectStore, commandStack, focusManager, sharedState);
    FunctionProcessor functionProcessor = new FunctionProcessor(sharedState, resourceManager, objectStore, systemFunctions, commandQueue, actionRouter, dual);

    CommandEncoder commandEncoder = new CommandEncoder(objectStore, commandStack, functionProcessor, systemFunctions, commandQueue, focusManager);

    RenderCanvas renderCanvas = new RenderCanvas(drawable, sharedState);
    MediaPlaneFactory ams = new MediaPlaneFactory(resourceDescriptor, selectionRegistry, events, renderCanvas, timelineRegistry, sharedState, this.security);

    TransportControl transport = new TransportControl(scheduler, sharedState);
    tmpAudit.checkpoint();
    
    ObjectBuilder objectBuilder = new ObjectBuilder(objectStore, surface, stash, selectionRegistry, commandEncoder, uuidStreamProvider, ams, transport, scheduler, surfaces, drawable, lifecycle, imageProvider, sharedState, sched);

    CommandBuffer commandBuffer1 = new CommandBuffer(commandEncoder, actionRouter, dual);

    // The screen controller sits at the top of the graph, holding the object builder, the command
    // buffer and the focus and resource managers.
    ScreenController screenController = new ScreenController(objectStore, objectBuilder, resourceManager, focusManager, surfaces, surface, checkpoints, dual, commandBuffer1);

    tmpAudit.checkpoint();

    // The session is activated only after every component exists, just before the tasks are
    // scheduled.
    sessionHolder.activate();

    // Tasks are queued in phases FIRST, SECOND and THIRD: the system-control registry, then the
    // screen controller, then the lifecycle with modules. Each task receives this bootstrap.
    eventScheduler.schedule(new SysControlRegistryTask(this, registry), SchedulePhase.FIRST);

    eventScheduler.schedule(new ScreenControllerTask(this, screenController, objectStore, drawable, videoSurface, disposable, resourceManager, cache, imageProvider, uuidStreamProvider), SchedulePhase.SECOND);
    eventScheduler.schedule(new LifecycleTask(this, lifecycle, moduleManager), SchedulePhase.THIRD);

    // The index comes from the parsed resource directory; the runtime shares the same scheduler,
    // state and surfaces built above.
    return new ClientRuntime(objectStore, resourceManager, this.eventScheduler, sharedState, screenController, lifecycle, commandEncoder, this.startupSequence, this.context, surfaces, videoSurface, attributes.getIndex(), surface);
  }

  /**
   * Any exception while opening or parsing is logged and replaced by a table with an empty map and
   * the same UHD flag, so a missing file degrades to default sizing rather than failing. For
   * example, a missing file on a UHD device gives an empty table flagged true.
   */
  private PlaylistTable loadPlaylistMetadata(ResourceResolver projectSource, String playlistMetadataPath, boolean useUHDDefaults) {
    try {
      InputStream in = projectSource.open(playlistMetadataPath);
      PlaylistParser parser = new StreamPlaylistParser(in);
      if (useUHDDefaults) {
        // UHD defaults are applied to the parser before parsing so that they shape the resulting
        // table.
        parser.useUhdDefaults();
      }
      return parser.parse();
    } catch (Exception e) {
      this.log.error("Playlist metadata missing, please import bluray-project.xml into your on-Q project", e);
      if (useUHDDefaults) {
        this.log.warn("Using playlist defaults - all video will be treated as UHD without playlist info");
      } else {
        this.log.warn("Using playlist defaults - all video will be treated as HD without playlist info");
      }
      this.log.warn("SD scaling and positioning will not work as expected without playlist info");
      return new PlaylistTable(Collections.EMPTY_MAP, useUHDDefaults);
    }
  }
  
  /**
   * The stream is opened outside the try, so open failures surface from openResource. Once the
   * stream is open, the finally block closes it whether parsing succeeds or throws.
   */
  private static ResourceDirectory createResourceAttributes(ResourceResolver resourcesResolver, AppConfiguration descriptor) {
    String dirPath = descriptor.getResourceDirectoryPath();
    InputStream stream = BlurayBootstrap.openResource(resourcesResolver, dirPath);
    try {
      try {
        ResourceDirectoryParser directoryBuilder = new ResourceDirectoryParser(descriptor);
        ResourceDirectory directory = directoryBuilder.parse(stream);
        return directory;
      } catch (IOException e) {
        // The IOException is wrapped unchecked, with the directory path in the message, so
        // createRuntime needs no throws clause.
        throw new ChainedRuntimeException("Error parsing ResourceDirectory from " + dirPath, e);
      }
    } finally {
      IoUtils.closeStream(stream);
    }
  }

  /**
   * Turns an IOException from open into an unchecked exception whose message names the path.
   */
  private static InputStream openResource(ResourceResolver resourcesResolver, String path) {
    try {
      return resourcesResolver.open(path);
    } catch (IOException e) {
      throw new ChainedRuntimeException("Error loading ResourceDirectory from " + path, e);
    }
  }

  private TimerProvider createTimerProvider() {
    // The provider keeps a reference to this bootstrap.
    return new BootstrapTimerProvider(this);
  }

  /**
   * Receiver and renderer are linked both ways: the renderer is built around the receiver and then
   * set back on it. createRuntime passes sharedState as the state listener.
   */
  private ContentRenderer createRenderer(StateListener listener, TimerProvider timerProvider) {
    ContentReceiver recv = ContentReceivers.create();
    recv.setStateListener(listener);
    ContentRenderer renderer = new ContentRenderer(recv, contentSource, timerProvider);
    recv.setRenderer(renderer);
    return renderer;
  }

  /**
   * Static accessor that lets same-package classes reach a bootstrap's session holder without a
   * public getter.
   */
  static SessionHolder sessionOf(BlurayBootstrap bootstrapFactory) {
    return bootstrapFactory.sessionHolder;
  }

}
