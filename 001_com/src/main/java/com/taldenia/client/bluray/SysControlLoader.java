/*
 * Gathers syscontrol modules into one static list and answers opcode lookups from it.
 * registerModules adds a fixed set of built-in modules. It then tries the optional modules by
 * reflection: 3D, BD-Live, remote control, and any named in the config. It chooses the video
 * driver from which optional modules loaded. loadUhdModule and initVideoPlanes handle the UHD
 * module on their own and install the UHD driver classes into DriverManager. Optional modules that
 * are missing or fail to build are logged and skipped, and nothing is thrown. lookupModule asks
 * the modules in the order they were added, so earlier ones win on shared opcodes.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.media.VideoPositioner;
import com.taldenia.client.bluray.media.scale.VideoScaler;
import com.taldenia.client.bluray.media.source.MediaPlaneSource;
import com.taldenia.client.bluray.state.BlurayState;
import com.taldenia.client.bluray.syscontrol.controller.ControllerAdapter;
import com.taldenia.client.bluray.syscontrol.disc.DiscEventHandler;
import com.taldenia.client.bluray.syscontrol.discstatus.DiscStatusControl;
import com.taldenia.client.bluray.mediacontrol.MediaController;
import com.taldenia.client.bluray.syscontrol.playback.PlaybackSettingsControl;
import com.taldenia.client.bluray.syscontrol.status.BlurayStatusControl;
import com.taldenia.client.bluray.title.TitleController;
import com.taldenia.client.bluray.vfs.VfsController;
import com.taldenia.client.bluray.transition.TransitionHandler;
import com.taldenia.client.platform.PlatformLifecycle;
import com.taldenia.client.platform.config.ApplicationConfig;
import com.taldenia.client.platform.api.AbstractImageManager;
import com.taldenia.client.platform.api.Disposable;
import com.taldenia.client.platform.api.VideoSurface;
import com.taldenia.client.runtime.core.FocusManager;
import com.taldenia.client.runtime.core.MessageQueue;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.store.ResourceStore;
import com.taldenia.client.runtime.syscontrol.EventSource;
import com.taldenia.client.runtime.syscontrol.SysControlBase;
import com.taldenia.client.runtime.syscontrol.SysControlHandler;
import com.taldenia.client.runtime.syscontrol.SysControlModule;
import com.taldenia.client.runtime.syscontrol.archive.ArchiveControl;
import com.taldenia.client.runtime.syscontrol.cache.CacheCommandSet;
import com.taldenia.client.runtime.syscontrol.command.CommandControl;
import com.taldenia.client.runtime.syscontrol.command.PlatformState;
import com.taldenia.client.runtime.syscontrol.debug.DebugControl;
import com.taldenia.client.runtime.syscontrol.event.EventControl;
import com.taldenia.client.runtime.syscontrol.file.FileControl;
import com.taldenia.client.runtime.syscontrol.display.GraphicsCommandSet;
import com.taldenia.client.runtime.syscontrol.image.ImageControl;
import com.taldenia.client.runtime.syscontrol.logging.LoggingControl;
import com.taldenia.client.runtime.syscontrol.resource.ResourceControl;
import com.taldenia.client.runtime.syscontrol.text.TextControl;
import com.taldenia.client.runtime.system.ScreenInput;
import com.taldenia.client.runtime.task.TaskRunner;
import com.taldenia.util.logging.Logger;
import com.draratro.client.automation.RegisterFunctionSet;
import com.draratro.client.config.ConfigReader;
import com.draratro.client.config.ConfigStore;
import com.draratro.client.runtime.drivers.DriverManager;
import com.draratro.client.runtime.drivers.VideoDriver;

import java.awt.Graphics2D;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.tv.xlet.XletContext;

import org.havi.ui.HScreen;

public class SysControlLoader extends SysControlBase {

    private final static Logger           LOG             = Logger.getLogger(SysControlLoader.class);
    /**
     * Static, so all instances share it, and it is only ever added to; its order is the order used
     * by lookupModule.
     */
    private final static List             syscontrolModules    = new ArrayList();
    /**
     * These flags are static too, so a load result stays visible to every instance and to the
     * static getters after the loading call returns.
     */
    private static boolean                uhdModuleLoaded      = false;
    private static boolean                threeDModuleLoaded   = false;
    private static boolean                uhdDriverAdded       = false;
    private static boolean                universalModuleLoaded   = false;
    /**
     * Holds a method only when the BD-Live module loaded and its ticker class had a public
     * no-argument "update" method; otherwise it stays null and invokeUniversalUpdate does nothing.
     */
    private static Method                 universalUpdateMethod = null;

    
    /**
     * This one queue is passed to ControllerAdapter, the BD-Live and remote control modules, and
     * the UHD video and graphics planes.
     */
    private final MessageQueue runtimeContext;
    
    public SysControlLoader(final MessageQueue runtime){
    	runtimeContext=runtime;
    }

    public static boolean isUhdDriverAdded() {
        // True only after addUhdDriver has finished all five DriverManager calls without throwing.
        return uhdDriverAdded;
    }

    public static boolean isUniversalModuleLoaded() {
        // True once the BD-Live module has been built, even if its update method was not found
        // later.
        return universalModuleLoaded;
    }

    public static void invokeUniversalUpdate() {
       if ( universalUpdateMethod != null ) {
          try {
             // The target is null and no arguments are passed, so update runs as a static,
             // no-argument method. Anything update throws arrives wrapped in
             // InvocationTargetException and is only logged.
             universalUpdateMethod.invoke(null, null);
          } catch (IllegalAccessException e) {
            LOG.error( "UNIVERSAL_BDLIVE_MODULE: " + e.toString() );
          } catch (IllegalArgumentException e) {
            LOG.error( "UNIVERSAL_BDLIVE_MODULE: " + e.toString() );
          } catch (InvocationTargetException e) {
            LOG.error( "UNIVERSAL_BDLIVE_MODULE: " + e.toString() );
          }
       }
    }

    public boolean loadUhdModule( final MessageQueue runtime ) {
        // The parameter type is resolved before loadModule runs, so if that class is missing,
        // classForName's NoClassDefFoundError escapes this method rather than being logged as a
        // module failure.
        uhdModuleLoaded = loadModule("UHDMODULE",
                "com.taldenia.client.runtime.syscontrol.uhd.UHDSysControlModule",
                new Class[] { (runtimeModuleClass != null) ? runtimeModuleClass : ( runtimeModuleClass = classForName( "com.taldenia.client.runtime.a.b" ) ) },
                new Object[] { runtime },
                syscontrolModules );
        // The module is added to the shared list like any other. Because addDriver2Or3D reads this
        // flag, calling this method after registerModules means UHD is treated as absent when the
        // 3D driver is chosen.
        return uhdModuleLoaded;
    }

    public void initVideoPlanes( final VideoScaler videoScaler ) {
        // Does nothing unless an earlier loadUhdModule call succeeded, so it must come after that
        // call.
        if ( uhdModuleLoaded ) {
            addUhdDriver( videoScaler );
        }
    }


    public void registerModules( final BlurayState              state,
                                 final XletContext              xletCtx,
                                 final TransitionHandler        transitionHandler,
                                 final ResourceStore            discStore,
                                 final EventSource              eventSource,
                                 final TaskRunner               taskRunner,
                                 final ResourceManager          resourceManager,
                                 final VideoSurface             plane,
                                 final AbstractImageManager          imageManager,
                                 final MediaPlaneSource         planeSource,
                                 final PlatformState            platformState,
                                 final PlatformLifecycle        platformContext,
                                 final FocusManager             focusManager,
                                 final ScreenInput inputCapture,
                                 final Graphics2D               g2d ) {

        // The built-ins are added in a fixed order, and since lookupModule stops at the first
        // match, a module placed earlier wins any opcode that a later one also handles.
        syscontrolModules.add( new DiscEventHandler( xletCtx, state ) );
        syscontrolModules.add( new DebugControl( transitionHandler ) );
        syscontrolModules.add( new LoggingControl() );
        syscontrolModules.add( new ResourceControl( resourceManager ) );
        syscontrolModules.add( new ImageControl( plane, imageManager, resourceManager, discStore, eventSource ) );
        syscontrolModules.add( new GraphicsCommandSet(plane, imageManager));
        syscontrolModules.add( new TextControl( discStore ) );
        syscontrolModules.add( new FileControl( discStore ) );
        syscontrolModules.add( new ArchiveControl( discStore ) );
        syscontrolModules.add( new EventControl( eventSource ) );
        syscontrolModules.add( new MediaController() );
        syscontrolModules.add( new BlurayStatusControl() );
        syscontrolModules.add( new TitleController( xletCtx ) );
        // Exactly one of these two modules is added, chosen by the automation flag in
        // ApplicationConfig.
        if (ApplicationConfig.getInstance().isAutomationActive()) {
           syscontrolModules.add( new RegisterFunctionSet() );
        }
        else {
           syscontrolModules.add( new PlaybackSettingsControl() );
        }
        syscontrolModules.add( new CacheCommandSet( discStore ) );
        syscontrolModules.add( new DiscStatusControl() );
        syscontrolModules.add( new VfsController( discStore ) );
        syscontrolModules.add( new CommandControl( planeSource, platformState ) );
        syscontrolModules.add( new ControllerAdapter( platformContext, focusManager, runtimeContext ) );
        
        // getConstructor needs the exact declared parameter types, which are resolved lazily here.
        // The four values below must line up with them in order: plane, imageManager,
        // resourceManager, eventSource.
        threeDModuleLoaded = loadModule("BLURAY3D",
                "com.taldenia.client.runtime.syscontrol.bluray3d.Bluray3DSysControlModule",
                new Class[] {
                                ((platformPlaneClass != null) ? platformPlaneClass : (platformPlaneClass = classForName("com.taldenia.client.platform.c.j"))),
								((platformConfigClass != null) ? platformConfigClass : (platformConfigClass = classForName("com.taldenia.client.platform.c.a"))),				                
                                ((mediaSizeClass != null) ? mediaSizeClass : (mediaSizeClass = classForName("com.taldenia.client.runtime.d.k"))),
                                ((syscontrolHandlerClass != null) ? syscontrolHandlerClass : (syscontrolHandlerClass = classForName("com.taldenia.client.runtime.syscontrol.h")))
                },
                new Object[] { plane, imageManager, resourceManager, eventSource },
                syscontrolModules );
        // This must come after the 3D load because it reads threeDModuleLoaded, along with the UHD
        // flag set by any earlier loadUhdModule call.
        addDriver2Or3D();

        loadUniversalBDLive( inputCapture, g2d, runtimeContext );

        // The remote control module and then the config-named modules come last, so they answer
        // only opcodes that no earlier module claims.
        loadRemoteControlModule(runtimeContext);
        loadNamedModules();
    }

    private static void loadNamedModules() {
        // Reads "syscontrol.count", then "syscontrol.name.0" up to count minus one. For example, a
        // count of 2 with only "syscontrol.name.1" set loads just that one, and a count of zero or
        // less loads nothing.
        final ConfigReader settings = ConfigStore.getSettings();
        if (settings.hasKey("syscontrol.count")) {
            int count = settings.getInt("syscontrol.count");
            for (int i = 0; i < count; i++) {
                String key = "syscontrol.name." + i;
                if (settings.hasKey(key)) {
                    String name = settings.getString(key);
                    // The configured string is both the log name and the fully qualified class
                    // name, and it needs a public no-argument constructor.
                    loadModule(name, name, new Class[] {}, new Object[] {}, syscontrolModules);
                }
            }
        }
    }

    private static void loadRemoteControlModule(final MessageQueue runtimeContext) {
        final String className = "com.draratro.syscontrol.remotecontrol.RemoteControlSysControlModule";
        final String name = "RemoteControlSysControlModule";
        // The result is ignored; a missing or failing remote control module is only logged.
        loadModule(name,
            className,
            new Class[]{(runtimeModuleClass != null) ? runtimeModuleClass : ( runtimeModuleClass = classForName( "com.taldenia.client.runtime.a.b" ) )}, 
            new Object[]{runtimeContext},
            syscontrolModules);

    }
    private void addUhdDriver( VideoScaler videoScaler ) {

        // Installs five UHD parts into DriverManager in this order: video driver, positioner
        // wrapping videoScaler, background plane, video plane and graphics plane. Any Throwable
        // stops at the failing step and leaves uhdDriverAdded false, while parts set before the
        // failure stay installed.
        try {
            DriverManager.setVideoDriver(
                    (VideoDriver) Class.forName( "com.draratro.client.runtime.drivers.VideoDriverUHD" ).getConstructor(
                            new Class[] {}).newInstance(
                                    new Object[] {} )
            );
            
            DriverManager.setVideoPositioner(
                    (VideoPositioner) Class.forName( "com.taldenia.client.bluray.media.uhd.VideoScaleAndPositionUHD" ).getConstructor(
                            new Class[] { (videoScalerClass != null) ? videoScalerClass : (videoScalerClass = classForName("com.taldenia.client.bluray.media.d.c")) } ).newInstance(
                                    new Object[] {videoScaler} )
            );
            
        	// One default HScreen supplies the background, video and graphics devices passed to
        	// the planes below.
        	HScreen screen = HScreen.getDefaultHScreen();

            DriverManager.setBackgroundPlane(
                    (StillBackgroundProvider) Class.forName( "com.taldenia.client.platform.uhd.HaviBackgroundPlaneUHD" ).getConstructor(
                            new Class[] { (haviBackgroundClass != null) ? haviBackgroundClass : (haviBackgroundClass = classForName("org.havi.ui.HBackgroundDevice")) } ).newInstance(
                                    new Object[] {screen.getDefaultHBackgroundDevice()} )
            );
            
            DriverManager.setVideoPlane(
                    (Disposable) Class.forName( "com.taldenia.client.platform.uhd.BlurayVideoPlaneUHD" ).getConstructor(
                            new Class[] {  (runtimeResourceClass != null) ? runtimeResourceClass : (runtimeResourceClass = classForName("com.taldenia.client.runtime.a.a.o")),
                        		  			(haviVideoDeviceClass != null) ? haviVideoDeviceClass : (haviVideoDeviceClass = classForName("org.havi.ui.HVideoDevice"))  } ).newInstance(
                            new Object[] { runtimeContext,screen.getDefaultHVideoDevice() } )
            );
            
            // The same runtime queue fills both of the first two constructor parameters.
            DriverManager.setGraphicsPlane(
                    (VideoSurface) Class.forName( "com.taldenia.client.platform.uhd.HaviGraphicsPlaneUHD" ).getConstructor(
                            new Class[] {  (runtimeResourceClass != null) ? runtimeResourceClass : (runtimeResourceClass = classForName("com.taldenia.client.runtime.a.a.o")),
                        		  (runtimeGraphicsClass != null) ? runtimeGraphicsClass : ( runtimeGraphicsClass = classForName("com.taldenia.client.runtime.a.e.f") ),				
                                (haviGraphicsDeviceClass != null) ? haviGraphicsDeviceClass : (haviGraphicsDeviceClass = classForName("org.havi.ui.HGraphicsDevice"))   } ).newInstance(
                            new Object[] { runtimeContext, runtimeContext, screen.getDefaultHGraphicsDevice() } )
            );
            
            LOG.info( "Using UHD video driver" );
            uhdDriverAdded = true;
        } catch ( Throwable thr ) {
            LOG.error( "Error adding UHD driver", thr );
        }

    }
    
    /*
     *  Installs the 3D video driver when the 3D module is loaded and the UHD module is not
     */
    private static void addDriver2Or3D() {
        // When UHD is loaded, the 3D driver is never installed, even if its module loaded; only a
        // warning is logged.
        if (uhdModuleLoaded) {
            if (threeDModuleLoaded) {
                LOG.warn( "3D video driver is present but ignoring in favor of UHD video driver");
            }
        } else if (threeDModuleLoaded) {
            // If this fails, DriverManager keeps whatever video driver it already held, and only a
            // warning is logged.
            try {
                DriverManager.setVideoDriver(
                        (VideoDriver) Class.forName( "com.draratro.client.runtime.drivers.VideoDriver3D" ).getConstructor(
                                new Class[] {} ).newInstance(
                                        new Object[] {}  )
                );
                LOG.info( "Using 3D video driver" );
                // These capability queries only produce log lines and do not change which driver
                // is used.
                if (DriverManager.getVideoDriver().isPS3()) { LOG.info( "Driver reports PS3 player" ); }
                if (DriverManager.getVideoDriver().is3DCapable()) { LOG.info( "Driver reports 3D Capable" ); } else { LOG.info( "Driver reports Not 3D Capable" ); LOG.info( "isStereoBDJCapable: "+DriverManager.getVideoDriver().isStereoBDJCapable()); LOG.info( "isStereoOutputCapable: "+DriverManager.getVideoDriver().isStereoOutputCapable()); LOG.info( "isProfile5: "+DriverManager.getVideoDriver().isProfile5()); }
            } catch ( Throwable thr ) {
                LOG.warn( "Error adding 3D driver: "+thr.getMessage() );
            }
        } else {
            // With neither module loaded, no driver is set here, so DriverManager keeps its
            // existing video driver.
            LOG.info( "Using standard 2D HD video driver");
            
        }
    }

    private static void loadUniversalBDLive( ScreenInput inputCapture, Graphics2D graphics, final MessageQueue runtimeContext ) {

      // The constructor must take exactly these three parameter types, in the same order as the
      // values passed below.
      universalModuleLoaded = loadModule(
                                         "UNIVERSAL_BDLIVE_MODULE",
                                         "com.universal.bdlive.syscontrol.UniversalBDLiveSysControlModule",
                                         new Class[] {
                                                      ((screenInputClass != null) ? screenInputClass : (screenInputClass = classForName("com.taldenia.client.runtime.f.i"))),
                                                      ((graphics2DClass != null) ? graphics2DClass : (graphics2DClass = classForName("java.awt.Graphics2D"))),
                                                      ((runtimeModuleClass != null) ? runtimeModuleClass : (runtimeModuleClass = classForName("com.taldenia.client.runtime.a.b"))) 
                                                     },
                                         new Object[] { inputCapture, graphics, runtimeContext },
                                         syscontrolModules
                                        );

        if ( universalModuleLoaded ) {
           final String className = "com.universal.bdlive.syscontrol.InstanceUpdateTicker";
           final String updateMethodName = "update";
           try {
              // A null parameter-type array counts as an empty one, so this looks for a public
              // update method that takes no arguments.
              universalUpdateMethod = Class.forName( className ).getMethod( updateMethodName, null );
           } catch (ClassNotFoundException e) {
        	     // A lookup failure is only logged; universalModuleLoaded stays true while
        	     // universalUpdateMethod stays null.
        	     LOG.error( "UNIVERSAL_BDLIVE_MODULE Class not found: " + className );
           } catch (NoSuchMethodException e) {
              LOG.error( "UNIVERSAL_BDLIVE_MODULE No such method: " + updateMethodName );
           } catch (SecurityException e) {
              LOG.error( "UNIVERSAL_BDLIVE_MODULE Security exception in method: " + updateMethodName );
           }
        }

    }

    public SysControlHandler lookupModule( int opcode ) {

        SysControlHandler handler = null;
        // This is a linear scan in the order modules were added, and the result is null when no
        // module handles the opcode or the list is empty.
        for ( Iterator i = syscontrolModules.iterator(); i.hasNext(); ) {
            SysControlModule module = (SysControlModule) i.next();
            handler = module.lookup( opcode );
            if ( handler != null ) {
                break;
            }
        }

        return handler;

    }

    // Instantiates a module by reflection and adds it to the container; returns whether it was loaded.
    private static boolean loadModule( String name, String className, Class[] argTypes, Object[] argValues, List container ) {

        // The cast comes before add, so a class that builds but is not a SysControlModule throws
        // ClassCastException; the final Throwable branch catches it and nothing is added. An
        // exception thrown by the module's own constructor arrives as InvocationTargetException.
        // Every failure path ends by returning false.
        try {

            container.add(
                           (SysControlModule) Class.forName( className ).getConstructor( argTypes ).newInstance( argValues )
                         );
            LOG.info( "Syscontrol module " + name + " has been loaded." );
            return true;
        } catch ( ClassNotFoundException cnfe ) {
            LOG.warn(  name + " SysControl module not found in classpath. " + name + " will not be available." );
        } catch ( NoSuchMethodException nsme ) {
            LOG.warn( name + " SysControl module constructor not found. " + name + " will not be available." );
        } catch ( IllegalArgumentException iae ) {
            logModuleError( name, iae );
        } catch ( InstantiationException ie ) {
            logModuleError( name, ie );
        } catch ( IllegalAccessException iae ) {
            logModuleError( name, iae );
        } catch ( InvocationTargetException ite ) {
            logModuleError( name, ite );
        } catch (final Throwable thr) {
            // This catch-all logs at info level with the throwable attached, while the typed
            // failures above log a warning with only the message.
            LOG.info("Error creating " + name, thr);
        }

        return false;

    }

    private static void logModuleError( String name, Exception e ) {
        // Only the exception message is logged, not its stack trace.
        LOG.warn( "Error creating " + name+ " SysControl module.  " + name+ " will not be available. (" + e.getMessage() + ")" );
    }
    
    
    /**
     * These cache the Class objects used as constructor parameter types; each is filled by
     * classForName on first use and reused after that.
     */
    static Class runtimeModuleClass;
    static Class platformPlaneClass;
    static Class platformConfigClass;
    static Class mediaSizeClass;
    static Class syscontrolHandlerClass;  
    static Class videoScalerClass;  
    static Class haviBackgroundClass;
    static Class runtimeResourceClass;
    static Class haviVideoDeviceClass;
    static Class runtimeGraphicsClass;
    static Class haviGraphicsDeviceClass;
    static Class screenInputClass;
    static Class graphics2DClass;
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error. Inside
     * addUhdDriver the catch of Throwable stops it. In the argument lists of loadModule calls it
     * is thrown before loadModule starts, so it escapes to the caller.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); 
        }
    }    

}
