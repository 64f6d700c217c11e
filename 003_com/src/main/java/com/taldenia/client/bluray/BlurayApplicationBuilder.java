/*
 * Assembles the runtime engine in one long pass. It first picks the plane drivers: the UHD set
 * from the system-control loader when that module loads and its drivers report ready, otherwise
 * HAVi devices from the default screen. It then loads the playlist metadata and resource directory
 * files and builds the renderer, resource, dispatch and screen components in dependency order,
 * passing each finished object into later constructors. The single EventQueue field is handed to
 * most components as their listener, message handler or video source. A six-step progress step is
 * advanced between stages, and each call to build registers the disc listener and three shutdown
 * tasks before returning the Engine.
 */
package com.taldenia.client.bluray;

import static com.taldenia.io.IoUtils.closeQuietly;

import com.taldenia.client.bluray.media.HdVideoScaleAndPosition;
import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.bluray.media.playlist.PlaylistDocumentParser;
import com.taldenia.client.bluray.media.playlist.PlaylistSource;
import com.taldenia.client.bluray.media.track.TrackDispatcher;
import com.taldenia.client.bluray.state.BluRayInfo;
import com.taldenia.client.bluray.state.BluRayInfoImpl;
import com.taldenia.client.bluray.state.XletProperties;
import com.taldenia.client.bluray.stats.LogConfigurator;
import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.bluray.stats.StatsOverlay;
import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.ColorFactory;
import com.taldenia.client.platform.DisplayManager;
import com.taldenia.client.platform.HaviBackgroundPlane;
import com.taldenia.client.platform.HaviGraphicsPlane2;
import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.TransparentColor;
import com.taldenia.client.platform.VideoPlaneController;
import com.taldenia.client.platform.VolumeController;
import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.platform.ui.Initializable;
import com.taldenia.client.platform.ui.ShutdownControl;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.platform.ui.TimerSource;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.font.FontManagerImpl;
import com.taldenia.client.platform.media.ImageRegistry;
import com.taldenia.client.platform.media.MediaLoader;
import com.taldenia.client.platform.media.MediaTrackerWrapper;
import com.taldenia.client.runtime.Engine;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.dispatch.DisplaySink;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.dispatch.FocusManager;
import com.taldenia.client.runtime.dispatch.FunctionProcessor;
import com.taldenia.client.runtime.dispatch.MessageQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.ScreenValidator;
import com.taldenia.client.runtime.dispatch.ScreenManager;
import com.taldenia.client.runtime.dispatch.StateStore;
import com.taldenia.client.runtime.dispatch.SystemFunctions;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.dispatch2.TvsObjectFactory;
import com.taldenia.client.runtime.script.NativeFunctionDispatcher;
import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.osd.OsdUpdater;
import com.taldenia.client.runtime.osd.WatermarkObject;
import com.taldenia.client.runtime.progress.Advanceable;
import com.taldenia.client.runtime.progress.EqualWeightProgress;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resources.ResourceLoaderRegistry;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resdir.ResdirParser;
import com.taldenia.client.runtime.shutdown.ShutdownManager;
import com.taldenia.client.runtime.shutdown.ShutdownPriority;
import com.taldenia.client.runtime.render.SplashScreen;
import com.taldenia.client.runtime.startup.StartupManagerImpl;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.storage.StorageManager;
import com.taldenia.client.runtime.syscontrol.EventEmitter;
import com.taldenia.client.runtime.syscontrol.SysControlDispatcher;
import com.taldenia.client.runtime.syscontrol.mapstore.MapPersistence;
import com.taldenia.client.runtime.syscontrol.mapstore.MapStore;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.taldenia.util.NestedRuntimeException;
import com.taldenia.util.logging.Logger;
import com.taldenia.runtime.security.SecurityComm;
import com.draratro.client.automation.Automation;
import com.draratro.client.runtime.drivers.DriverRegistry;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import javax.tv.xlet.XletContext;

import org.havi.ui.HScreen;

/**
 * Responsible for creating the onQ Runtime engine
 */
public class BlurayApplicationBuilder {

    private final Logger log = Logger.forClass( getClass() );

    private final Storage fileLoader;
    private final AppConfig settings;
    private final StartupManagerImpl startup;
    private final SplashScreen moduleLoader;
    private final ShutdownControl platform;
    private final SecurityComm securityComm;
    private final RuntimeStatsTask resourceDirectory;
    private final ShutdownManager shutdownManager;

    private final TitleChangeRelay runtimeContext;
    /**
     * Declared as the BluRayInfo interface although the constructor takes the BluRayInfoImpl type;
     * only SystemPropertyProvider reads it here.
     */
    private final BluRayInfo discInfo;
    private final XletProperties appConfig;
    private final XletContext xletContext;

    // The event queue is created before the platform layer
    // because the platform drivers depend on it.
    private final EventQueue sharedState = new EventQueue();
    /**
     * Built at field initialization from the same queue, so disc status messages end up in the
     * queue the engine consumes. It only starts listening when build calls registerListener, and
     * same-package code reaches it through getDiscMonitor.
     */
    private final DiscStatusMonitor discStatusMonitor = new DiscStatusMonitor( sharedState );

    /**
     * Construct the builder
     */
    public BlurayApplicationBuilder( final ShutdownControl platform,
                                     final RuntimeStatsTask resourceDirectory,
                                     final ShutdownManager shutdownManager,
                                     final XletProperties appConfig,
                                     final XletContext xletContext,
                                     final TitleChangeRelay runtimeContext,
                                     final BluRayInfoImpl discInfo,
                                     final Storage fileLoader,
                                     final AppConfig settings,
                                     final StartupManagerImpl startup,
                                     final SplashScreen moduleLoader,
                                     final SecurityComm securityComm
    ) {
        // The constructor only stores references; no platform or file work happens until build is
        // called.
        this.platform = platform;
        this.resourceDirectory = resourceDirectory;
        this.shutdownManager = shutdownManager;
        this.appConfig = appConfig;
        this.xletContext = xletContext;
        this.runtimeContext = runtimeContext;
        this.discInfo = discInfo;
        this.fileLoader = fileLoader;
        this.settings = settings;
        this.startup = startup;
        this.moduleLoader = moduleLoader;
        this.securityComm = securityComm;

    }

    /**
     * Create and return a runtime Engine
     */
    public Engine build() {

        // This tracker is shared: the splash loader and the ScreenManager both receive it, so one
        // progress value covers splash loading, these build stages and screen loading.
        EqualWeightProgress loadTracker = new EqualWeightProgress();
        // Six steps, matching the six timing.advance() calls in build().
        Advanceable timing = loadTracker.newStep( 6 );

        SysControlLoader sysControlLoader = new SysControlLoader( sharedState );
        boolean uhdLoaded = false;
        // The UHD module is attempted only when PlayerRegisters reports the player ready;
        // otherwise uhdLoaded stays false and the HAVi path below is taken.
        if ( PlayerRegisters.isPlayerReady() ) {
            uhdLoaded = sysControlLoader.loadUhdModule( sharedState );
        }
        // Loaded before any driver is installed because both installUhdDrivers and
        // HdVideoScaleAndPosition take the catalog; with uhdLoaded true, dynamic range parsing is
        // switched on.
        PlaylistCatalog playlistCatalog = loadPlaylistMetadata( fileLoader, settings.getPlaylistMetaFile(), uhdLoaded );
        if ( uhdLoaded ) {
            sysControlLoader.installUhdDrivers( playlistCatalog );
            // uhdLoaded is re-read from the driver state, so a module that loaded but whose
            // drivers did not come up falls through to the HAVi drivers below.
            uhdLoaded = SysControlLoader.isUhdDriverReady();
        }
        if ( !uhdLoaded ) {
            // Fallback path registers all four drivers from the default HScreen's background,
            // video and graphics devices, each plane bound to the shared event queue where it
            // takes one.
            HScreen hScreen = HScreen.getDefaultHScreen();
            DriverRegistry.setBackgroundPlane( new HaviBackgroundPlane(hScreen.getDefaultHBackgroundDevice() ) );
            DriverRegistry.setVideoPlane( new VideoPlaneController( sharedState, hScreen.getDefaultHVideoDevice() ) );
            DriverRegistry.setGraphicsPlane( new HaviGraphicsPlane2( sharedState, sharedState, hScreen.getDefaultHGraphicsDevice() ) );
            DriverRegistry.setScaleAndPosition( new HdVideoScaleAndPosition( playlistCatalog ) );
        }

        ImageSurface plane;
        Initializable imgDriver;
        Surface graphicsDriver;
        try {
            // Drivers are read back from the registry whichever branch registered them, so nothing
            // after this point depends on whether UHD or HAVi drivers are in use.
            plane = DriverRegistry.getBackgroundPlane();
            imgDriver = DriverRegistry.getVideoPlane();
            graphicsDriver = DriverRegistry.getGraphicsPlane();
        }
        catch ( NullPointerException npe ) {
        	throw npe;

       }
        Component surface = graphicsDriver.getComponent();
        // The AWT MediaTracker is bound to the graphics plane's component, and the media loader
        // waits on images through it.
        MediaTrackerWrapper tracker = new MediaTrackerWrapper( new MediaTracker( surface ) );
        MediaLoader mediaLoader = new MediaLoader( tracker, resourceDirectory );

        Graphics2D graphics = graphicsDriver.getGraphics();

        // The OSD plane is told whether UHD is active, then becomes both the graphics driver's
        // canvas and the splash loader's target, so splash and runtime objects draw on the same
        // plane.
        OsdPlane screen = new OsdPlane( mediaLoader, uhdLoaded );
        graphicsDriver.setCanvas( screen );

        moduleLoader.setTarget( screen );
        // Splash loading runs with the shared tracker and the resolved planes; startup is stopped
        // only after it returns, and this is the first of the six advances.
        moduleLoader.load( settings, fileLoader, mediaLoader, loadTracker, graphicsDriver, plane );
        startup.stopStartup();
        timing.advance();

        ColorFactory colorFactory = new ColorFactory();
        FontManagerImpl fontManager = new FontManagerImpl( graphics, mediaLoader, resourceDirectory );

        // Unlike missing playlist metadata, a resource directory that cannot be opened or parsed
        // throws NestedRuntimeException and aborts build.
        ParsedResdir parsedResdir = loadResourceDirectory( fileLoader, settings );

        ResourceLoaderRegistry loaderRegistry = new ResourceLoaderRegistry( parsedResdir,
                                                                            mediaLoader,
                                                                            fontManager,
                                                                            colorFactory,
                                                                            fileLoader,
                                                                            uhdLoaded );

        ResourceManager resourceManager = new ResourceManager( parsedResdir, sharedState, loaderRegistry, resourceDirectory );

        // One object registry is shared by the automation hook, renderer, focus manager, dispatch
        // chain, object factory, screen manager and the returned Engine.
        ObjectRegistry objectRegistry = new ObjectRegistry();

        if ( settings.isShowWatermark() ) {
            WatermarkObject watermark = new WatermarkObject( fontManager, colorFactory );
            screen.addObject( watermark );
            // Automation is nested under the watermark check, so it runs only when both the
            // watermark and automation settings are on; the cast requires the Storage passed in to
            // be a StorageManager.
            if ( settings.isAutomationActive() ) {
                Automation auto = Automation.getInstance();
                auto.setVideoSource( sharedState );
                auto.setPlayer( objectRegistry );
                auto.loadPlaylists( (StorageManager) fileLoader );
                auto.setScreen( screen );
                auto.startTimer();
                screen.addObject( auto );
            }
        }

        // Second advance: resources, registry and optional overlays are ready.
        timing.advance();

        TrackDispatcher mediaPlayerFactory = new TrackDispatcher( sharedState );

        VolumeController volumeController = new VolumeController();
        PlaneRenderer renderer = new PlaneRenderer( volumeController, plane, graphicsDriver, sharedState, objectRegistry );
        // The renderer is registered right after construction, before the objects that later
        // receive it.
        renderer.register();
        DisplayManager displayManager = new DisplayManager( plane, imgDriver, graphicsDriver );

        MapPersistence persistence = new MapPersistence( fileLoader, settings.getMapFolderOverride() );
        MapStore mapStore = new MapStore( persistence );
        // populate fills the map store from storage, reading from the override folder when
        // settings supply one.
        persistence.populate( mapStore );

        PlaybackPoller mediaCache = new PlaybackPoller();
        OsdUpdater playerRegistry = new OsdUpdater( screen, sharedState );

        TimerSource timer = createTimer();
        // The stats controller is always created and passed to the system-control loader and
        // SystemFunctions; it is only drawn on screen when the display setting is enabled.
        StatsController displayController = createDisplayController( sharedState, timer );
        if ( settings.isDisplayEnabled() ) {
            screen.addObject( displayController );
        }

        FocusManager focusManager = new FocusManager( sharedState, objectRegistry );


        // Code modules are resolved from the packaged file map and names listed in the resource
        // directory, together with the xlet context.
        CodeModuleManager codeModuleManager = new CodeModuleManager( sharedState, xletContext, parsedResdir.getPackagedFileMap(), parsedResdir.getPackagedFileNames() );

        // Initialization happens on both the UHD and HAVi paths, after every collaborator it takes
        // has been built.
        sysControlLoader.initialize( appConfig,
                                     xletContext,
                                     displayController,
                                     fileLoader,
                                     new EventEmitter( sharedState ),
                                     shutdownManager,
                                     resourceManager,
                                     graphicsDriver,
                                     mediaLoader,
                                     mediaCache,
                                     mapStore,
                                     renderer,
                                     focusManager,
                                     screen,
                                     graphics );

        // Third advance: system control is initialized.
        timing.advance();

        SysControlDispatcher sysControlDispatcher = new SysControlDispatcher( objectRegistry, codeModuleManager, sysControlLoader );

        SystemPropertyProvider propertyProvider = new SystemPropertyProvider( discInfo );

        DisplaySink displaySink = new DisplaySink( objectRegistry, focusManager, sharedState, resourceManager, screen );

        // One plane array, filled with the transparent color, is shared by the read-only screen
        // filter and the object factory.
        PlaneArray planeArray = new PlaneArray( 256, TransparentColor.TRANSPARENT );
        StateStore stateStore = new StateStore();

        ScreenValidator readOnlyFilter = new ScreenValidator( objectRegistry, planeArray );


        // Fourth advance: dispatch support objects exist.
        timing.advance();

        SystemFunctions systemFunctions = new SystemFunctions( sharedState,
                                                               platform,
                                                               shutdownManager,
                                                               runtimeContext,
                                                               securityComm,
                                                               objectRegistry,
                                                               propertyProvider,
                                                               displayController,
                                                               sysControlDispatcher,
                                                               resourceManager,
                                                               renderer );

        // The execution stack is sized from the block size recorded in the resource directory.
        ExecutionStack executionStack = new ExecutionStack( parsedResdir.getBlockSize() );

        // Native functions, the function processor and the executor share the same registry, stack
        // and focus manager, so script calls and native calls see the same state.
        NativeFunctionDispatcher nativeFunctionDispatcher = new NativeFunctionDispatcher( objectRegistry, executionStack, focusManager, sharedState );

        FunctionProcessor functionProcessor = new FunctionProcessor( sharedState,
                                                                                 resourceManager,
                                                                                 objectRegistry,
                                                                                 systemFunctions,
                                                                                 nativeFunctionDispatcher,
                                                                                 displaySink,
                                                                                 stateStore );
        Executor executor = new Executor( objectRegistry,
                                                        executionStack,
                                                        functionProcessor,
                                                        systemFunctions,
                                                        nativeFunctionDispatcher,
                                                       focusManager );

        ImageRegistry imageRegistry = new ImageRegistry( plane, sharedState );
        // The TrackDispatcher built earlier is passed in as the metadata factory for Blu-ray
        // players, next to the OSD updater, image registry and playback poller.
        MediaPlayerFactory mediaFactory = new MediaPlayerFactory( settings,
                                                                  mediaPlayerFactory,
                                                                  playerRegistry,
                                                                  imageRegistry,
                                                                  mediaCache,
                                                                  sharedState,
                                                                  securityComm );
        // The volume controller doubles as the sound players' PlayerControl, so sound and renderer
        // share one volume source.
        SoundPlayerFactory soundFactory = new SoundPlayerFactory( volumeController, sharedState );

        // Fifth advance: execution and media factories are ready.
        timing.advance();

        // The object factory receives nearly every runtime piece built so far and is handed to the
        // ScreenManager, which creates screen objects through it.
        TvsObjectFactory tvsObjectFactory = new TvsObjectFactory( objectRegistry,
                                                                  screen,
                                                                  readOnlyFilter,
                                                                  mediaPlayerFactory,
                                                                  executor,
                                                                  timer,
                                                                  mediaFactory,
                                                                  soundFactory,
                                                                  volumeController,
                                                                  displayManager,
                                                                  plane,
                                                                  renderer,
                                                                  mediaLoader,
                                                                  sharedState,
                                                                  planeArray );

        MessageQueue messageQueue = new MessageQueue( executor, displaySink, stateStore );

        // The ScreenManager takes the load tracker too, so screen loading keeps reporting on the
        // same progress value after build returns.
        ScreenManager screenManager = new ScreenManager( objectRegistry,
                                                         tvsObjectFactory,
                                                         resourceManager,
                                                         focusManager,
                                                         displayManager,
                                                         screen,
                                                         loadTracker,
                                                         stateStore,
                                                         messageQueue );

        // Sixth and last advance, matching newStep(6).
        timing.advance();

        // Register the disc status listener
        discStatusMonitor.registerListener();

        // Shutdown tasks, by priority
        shutdownManager.addTask( new StopControllerTask( this, persistence ), ShutdownPriority.CRITICAL );
        // Tear down screens and release components
        shutdownManager.addTask( new TeardownTask( this,
                                                       screenManager,
                                                       objectRegistry,
                                                       plane,
                                                       graphicsDriver,
                                                       imgDriver,
                                                       resourceManager,
                                                       fontManager,
                                                       mediaLoader,
                                                       timer ), ShutdownPriority.HIGH );
        shutdownManager.addTask( new ReleaseTask( this, renderer, codeModuleManager ), ShutdownPriority.NORMAL );

        // Ready!
        return new Engine( objectRegistry,
                           resourceManager,
                           shutdownManager,
                           sharedState,
                           screenManager,
                           renderer,
                           executor,
                           startup,
                           runtimeContext,
                           displayManager,
                           graphicsDriver,
                           parsedResdir.getBlockCount(),
                           screen );
    }

    /**
     * Loads the playlists metadata XML file
     *
     * @return playlist catalog
     */
    private PlaylistCatalog loadPlaylistMetadata( Storage fileLoader, String playlistMetadataPath, boolean uhdLoaded ) {
        // Any exception from opening, parsing or loading falls back to an empty catalog that keeps
        // the uhdLoaded flag, so playback continues with default HD or UHD handling instead of
        // failing build.
        try {
            InputStream input = fileLoader.openInputStream( playlistMetadataPath );
            PlaylistSource source = new PlaylistDocumentParser( input );
            if ( uhdLoaded ) {
                source.enableDynamicRange();
            }
            return source.load();
        } catch ( Exception e ) {
            log.error( "Playlist metadata missing, please import bluray-project.xml into your on-Q project", e );
            if ( uhdLoaded ) {
                log.warn( "Using playlist defaults - all video will be treated as UHD without playlist info" );
            } else {
                log.warn( "Using playlist defaults - all video will be treated as HD without playlist info" );
            }
            log.warn( "SD scaling and positioning will not work as expected without playlist info" );
            // The warning chosen above matches this flag: with uhdLoaded true every video is
            // treated as UHD, otherwise as HD.
            return new PlaylistCatalog( Collections.EMPTY_MAP, uhdLoaded );
        }
    }

    /**
     * Parse the resource directory file into its in memory representation
     *
     * @param loader    file reader for the resdir
     * @param appConfig defines the location and format of the resdir
     * @return ParsedResdir in memory representation of the resdir
     */
    private static ParsedResdir loadResourceDirectory( final Storage loader, final AppConfig appConfig ) {
        ParsedResdir parsedResdir;
        String resdirFileLocation = appConfig.getResdirFile();
        // Opened outside the try, so an open failure throws from openStream and the finally block
        // never sees a stream.
        InputStream resdirInputStream = openStream( loader, resdirFileLocation );
        try {
            ResdirParser resdirParser = new ResdirParser( appConfig );
            // The parser takes the whole AppConfig, which defines the resdir format as well as its
            // location.
            parsedResdir = resdirParser.parse( resdirInputStream );
        }
        catch ( IOException ex ) {
            throw new NestedRuntimeException( "Error parsing ResourceDirectory from " + resdirFileLocation, ex );
        }
        finally {
            // Runs on success and on parse failure alike, so the stream is closed before any
            // wrapped exception leaves this method.
            closeQuietly( resdirInputStream );
        }
        return parsedResdir;
    }

    /**
     * Turns a checked IOException into NestedRuntimeException carrying the path, so build needs no
     * throws clause.
     */
    private static InputStream openStream( final Storage loader, final String path ) {
        try {
            return loader.openInputStream( path );
        }
        catch ( IOException ioe ) {
            throw new NestedRuntimeException( "Error loading ResourceDirectory from " + path, ioe );
        }
    }

    /**
     * Create the timer
     *
     * @return TimerSource
     */
    private TimerSource createTimer() {
        // The timer holds a reference to this builder; the same instance goes to the stats
        // controller, the object factory and the teardown task.
        return new TimerHolder( this );
    }

    /**
     * Create the stats controller
     *
     * @return StatsController
     */
    private StatsController createDisplayController( Listener state, TimerSource timer ) {
        // Links three ways: the overlay listens to the shared queue, the controller wraps the
        // overlay, and the overlay is given the controller back before it is returned.
        StatsOverlay screen = LogConfigurator.getOverlay();
        screen.setListener( state );
        StatsController controller = new StatsController( screen, resourceDirectory, timer );
        screen.setController( controller );
        return controller;
    }

    /**
     * Static package accessor, so code in this package can reach the monitor through a builder
     * instance without a public getter.
     */
    static DiscStatusMonitor getDiscMonitor( BlurayApplicationBuilder builder ) {
        return builder.discStatusMonitor;
    }
}
