package com.taldenia.client.bluray;

import com.taldenia.client.bluray.controls.MediaModule;
import com.taldenia.client.bluray.commands.app.AppCommandSet;
import com.taldenia.client.bluray.commands.aacs.AacsCommandSet;
import com.taldenia.client.bluray.commands.register.RegisterCommandSet;
import com.taldenia.client.bluray.commands.disc.DiscCommandSet;
import com.taldenia.client.bluray.title.TitleService;
import com.taldenia.client.bluray.effect.AnimationService;
import com.taldenia.client.bluray.vfs.VfsModule;
import com.taldenia.client.bluray.state.XletProperties;
import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.bluray.media.VideoScaleAndPosition;
import com.taldenia.client.bluray.media.playlist.PlaylistCatalog;
import com.taldenia.client.bluray.media.monitor.PlaybackPoller;
import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.platform.ui.Initializable;
import com.taldenia.client.platform.ui.Surface;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.FocusManager;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.shutdown.ShutdownManager;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.EventEmitter;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.client.runtime.syscontrol.SysControlLookup;
import com.taldenia.client.runtime.syscontrol.SysControlRegistry;
import com.taldenia.client.runtime.syscontrol.archive.ArchiveGroup;
import com.taldenia.client.runtime.syscontrol.benchmark.GraphicsSysControlGroup;
import com.taldenia.client.runtime.syscontrol.digest.DigestRegistry;
import com.taldenia.client.runtime.syscontrol.event.EventGroup;
import com.taldenia.client.runtime.syscontrol.file.FileControl;
import com.taldenia.client.runtime.syscontrol.functions.CommandRegistry;
import com.taldenia.client.runtime.syscontrol.mapstore.ControlRegistry;
import com.taldenia.client.runtime.syscontrol.mapstore.MapStore;
import com.taldenia.client.runtime.syscontrol.resource.ResourceGroup;
import com.taldenia.client.runtime.syscontrol.debug.DebugGroup;
import com.taldenia.client.runtime.syscontrol.string.StringControl;
import com.taldenia.client.runtime.syscontrol.system.SystemGroup;
import com.draratro.client.automation.RegisterModule;
import com.draratro.client.runtime.drivers.DriverRegistry;
import com.draratro.client.runtime.drivers.VideoDriver;
import com.draratro.client.timecode.Config;
import com.draratro.client.timecode.ProjectConfig;
import com.taldenia.util.logging.Logger;

import java.awt.Graphics2D;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.tv.xlet.XletContext;

import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HVideoDevice;

/**
 * Registry for the syscontrol modules available in this title. Each module
 * is asked in turn for the syscontrol with a given id.
 */
public class SysControlLoader extends SysControlRegistry {

  /** The logger to use in this class. */
  private static final Logger logger = Logger.getLogger(SysControlLoader.class);

  /** 
   * Holds the modules that have been loaded.
   */
  private static final List modules = new ArrayList();
  
  /**
   * True if the UHD module has been loaded.
   */
  private static boolean uhdModuleLoaded = false;
  
  /**
   * True if the 3D module has been loaded.
   */
  private static boolean threeDModuleLoaded = false;
  
  /**
   * True if the UHD video driver was loaded/installed.
   */
  private static boolean uhdDriverReady = false;
  
  /**
   * True if the Universal BD Live syscontrol module was loaded.
   */
  private static boolean universalBdliveLoaded = false;
  
  /**
   * Universal BD Live method for updating UBDLive application instances.
   */
  private static Method instanceUpdateMethod = null;
  
  /**
   * The Event queue context. 
   */
  private final EventQueue context;

  /**  
   * Constructor for the SysControlLoader class.
   * 
   * @param eventQueueContext The event queue context.  
   */
  public SysControlLoader(EventQueue eventQueueContext) {
    // Kept for the UHD planes, which take it both as plane and graphics context.
    this.context = eventQueueContext;
  }
  
  /**
   * @return True if the UHD driver was loaded/installed. 
   */
  public static boolean isUhdDriverReady() {
    return uhdDriverReady;
  }
  
  /**
   * @return True if the Universal BD Live syscontrol module was loaded. 
   */
  public static boolean isUniversalBdliveLoaded() {
    return universalBdliveLoaded;
  }
  
  /**
   * Update Universal BDLive disc instance. 
   */
  public static void updateInstances() {
    if (instanceUpdateMethod != null) {
      try {
        // The update method is static and takes no arguments, so it is invoked with a null target
        // and no values.
        instanceUpdateMethod.invoke(null, (Object[])null);
      } catch (IllegalAccessException e) {
        logger.error("UNIVERSAL_BDLIVE_MODULE: "
            + e.toString());
      } catch (IllegalArgumentException e) {
        logger.error("UNIVERSAL_BDLIVE_MODULE: "
            + e.toString());
      } catch (InvocationTargetException e) {
        logger.error("UNIVERSAL_BDLIVE_MODULE: "
            + e.toString());
      }
    }
  }
  
  /**
   * Load UHDSysControlModule.
   * @param context The event queue context.  
   * @return True if the module was loaded.
   */
  public boolean loadUhdModule(EventQueue context) {
    // create an UHDSysControlModule
    uhdModuleLoaded = loadModule("UHDMODULE",
        "com.taldenia.client.runtime.syscontrol.uhd.UHDSysControlModule",
        new Class[] {EventQueue.class}, new Object[] {context}, modules);
    // The flag is static, so it stays set for every loader instance until the class is unloaded.
    return uhdModuleLoaded;
  }
  
  /**
   * Install the UHD drivers if the UHD module was loaded.
   * @param playlistCatalog The playlist catalog that is loaded.
   */
  public void installUhdDrivers(PlaylistCatalog playlistCatalog) {
    // add UHD drivers, if necessary.
    if (uhdModuleLoaded) {
      // Does nothing unless loadUhdModule has already returned true, so it must be called after
      // it.
      addUhdDrivers(playlistCatalog);
    }
  }
  
  /**
   * @param xletProperties Properties of the current xlet.
   * @param xletContext The XletContext of the current xlet.
   * @param statsController The StatsController for this title.
   * @param storage A reference to the storage object for this title.
   * @param eventEmitter The EventEmitter object.
   * @param shutdownManager A reference to shutdown manager for this title. 
   * @param resourceManager A reference to the ResourceManager for this title.
   * @param surface The graphics surface for the current title.
   * @param imageManager for the current title.
   * @param playbackPoller for the current title.
   * @param mapStore for the current title.
   * @param planeRenderer for the current title.
   * @param focusManager for the current title.
   * @param osdPlane The OSD plane passed to the Universal BD Live module.
   * @param graphics Graphics object passed to the Universal BD Live module.
   */
  public void initialize(XletProperties xletProperties,
      XletContext xletContext,
      StatsController statsController,
      Storage storage,
      EventEmitter eventEmitter,
      ShutdownManager shutdownManager,
      ResourceManager resourceManager,
      Surface surface,
      ImageManager imageManager,
      PlaybackPoller playbackPoller,
      MapStore mapStore,
      PlaneRenderer planeRenderer,
      FocusManager focusManager,
      OsdPlane osdPlane, 
      Graphics2D graphics) {

    // Order matters: find returns the first module that knows an id, so earlier modules win on
    // shared ids.
    modules.add(new AppCommandSet(xletContext, xletProperties));
    modules.add(new DebugGroup(statsController));
    modules.add(new SystemGroup());
    modules.add(new ResourceGroup(resourceManager));
    modules.add(new CommandRegistry(surface, imageManager, resourceManager, storage,
        eventEmitter));
    // Adding Graphics SysControls
    modules.add(new GraphicsSysControlGroup(surface,
        imageManager));
    modules.add(new StringControl(storage));
    modules.add(new FileControl(storage));
    modules.add(new ArchiveGroup(storage));
    // Adding Event group
    modules.add(new EventGroup(eventEmitter));
    modules.add(new MediaModule());
    modules.add(new DiscCommandSet());
    modules.add(new TitleService(xletContext));
    // Adding register access
    if (AppConfig.getInstance().isAutomationActive()) {
      modules.add(new RegisterModule());
    } else {
      modules.add(new RegisterCommandSet());
    }
    
    modules.add(new DigestRegistry(storage));
    modules.add(new AacsCommandSet());
    // Adding Virtual File System
    modules.add(new VfsModule(storage));
    modules.add(new ControlRegistry(playbackPoller, mapStore));
    // Create the animation service
    modules.add(new AnimationService(planeRenderer, focusManager, context));
    
    // Load BLURAY3DSysControlModule based on availability
    threeDModuleLoaded = loadModule("BLURAY3D",
       "com.taldenia.client.runtime.syscontrol.bluray3d.Bluray3DSysControlModule",
        new Class[] {Surface.class,
          ImageManager.class,
          ResourceManager.class,
          EventEmitter.class
        },
        new Object[] {surface, imageManager, resourceManager, eventEmitter},
        modules);
    // install 3d driver
    install3DDriver();
    
    // Load UNIVERSAL_BDLIVE_MODULE based on availability.
    loadUniversalBdliveModule(osdPlane, graphics, context);
    
    // Load RemoteControlSysControlModule
    loadRemoteControlModule(context);
    
    // Configured modules are appended last and so have the lowest precedence in find.
    loadConfiguredModules();

  }

  /**
   * Loads the additional syscontrol modules named in the project configuration.
   */
  private static void loadConfiguredModules() {
    Config projectConfig = ProjectConfig.getInstance();
    // Without the count key no configured module is loaded.
    if (projectConfig.hasKey("syscontrol.count")) {
      int count = projectConfig.getInt("syscontrol.count");
      for (int i = 0; i < count; ++i) {
        String configKey = "syscontrol.name." + i;
        // Missing indices are skipped, so a gap in the numbering does not stop the loop.
        if (projectConfig.hasKey(configKey)) {
          String name = projectConfig.getString(configKey);
          // The configured name serves as both display and class name, and the class needs a
          // no-argument constructor.
          loadModule(name, name, 
              new Class[]{}, new Object[]{}, modules);
        }
      }
    }
  }
  
  /**
   * Attempt to load the RemoteControlSysControlModule syscontrol module.
   * @param context The event queue context.
   */
  private static void loadRemoteControlModule(EventQueue context) {
    String moduleName = "RemoteControlSysControlModule";
    String className = "com.draratro.syscontrol.remotecontrol.RemoteControlSysControlModule";
    // Loading is optional; a missing class is only logged and the title runs without it.
    loadModule(moduleName, className,
        new Class[] {EventQueue.class}, 
        new Object[]{context},
        modules);
  }

  /**
   * Add the UHD drivers that were included in installed modules.
   * @param playlistCatalog the current PlaylistCatalog.
  */
  private void addUhdDrivers(PlaylistCatalog playlistCatalog) {
    // Each driver is created by reflection so the title still runs when the UHD classes are
    // absent.
    try {
      DriverRegistry.setVideoDriver(
        (VideoDriver) Class.forName(
            "com.draratro.client.runtime.drivers.VideoDriverUHD").getConstructor(
                (Class[]) null).newInstance(
                    (Object[]) null));
      DriverRegistry.setScaleAndPosition(
          (VideoScaleAndPosition)
          Class.forName(
              "com.taldenia.client.bluray.media."
              + "uhd.VideoScaleAndPositionUHD").getConstructor(
                  new Class[] {PlaylistCatalog.class}).newInstance(
                      new Object[] {playlistCatalog}));
      
      HScreen hscreen = HScreen.getDefaultHScreen();
      StillImageBackground background =  (StillImageBackground)
      Class.forName("com.taldenia.client.platform.uhd.HaviBackgroundPlaneUHD").getConstructor(
          new Class[] {HBackgroundDevice.class}).newInstance(
                  new Object[] {hscreen.getDefaultHBackgroundDevice()});
      DriverRegistry.setBackgroundPlane(background);
      Initializable plane = (Initializable)
          Class.forName(
              "com.taldenia.client.platform.uhd.BlurayVideoPlaneUHD").getConstructor(
                  new Class[] {MessageHandler.class,
                      HVideoDevice.class
                      }).newInstance(
                          new Object[] {context, hscreen.getDefaultHVideoDevice()});
      DriverRegistry.setVideoPlane(plane);
      Surface surface = (Surface)
      Class.forName(
          "com.taldenia.client.platform.uhd.HaviGraphicsPlaneUHD").getConstructor(
              new Class[] {MessageHandler.class,
                  Listener.class,
                  HGraphicsDevice.class
                  }).newInstance(
                      new Object[] {context, context,
                          hscreen.getDefaultHGraphicsDevice()});
      DriverRegistry.setGraphicsPlane(surface);
  
      logger.log("Using UHD video driver"); 
      // Set only after every driver installed; any failure above leaves it false, though earlier
      // installs remain.
      uhdDriverReady = true;
    } catch (Throwable th) {
      logger.error("Error adding UHD driver", th);
    }
  }

  /** Installs the 3D video driver if the 3D module was loaded and the UHD module was not. */
  private static void install3DDriver() {
    // don't overwrite UHD drivers
    if (uhdModuleLoaded) {
      // The UHD drivers win; the 3D driver is never installed while the UHD module is loaded.
      if (threeDModuleLoaded) {
        logger.warn("3D video driver is present but ignoring"
            + " in favor of UHD video driver");
      }
    } else if (threeDModuleLoaded) {
      // replace 2D platform drivers with 3D drivers
      try {
        DriverRegistry.setVideoDriver(
            (VideoDriver) Class.forName(
                "com.draratro.client.runtime.drivers.VideoDriver3D")
                .getConstructor((Class[]) null)
                .newInstance((Object[]) null));
        logger.log("Using 3D video driver");
        if (DriverRegistry.getVideoDriver().isPS3()) {
          logger.log("Driver reports PS3 player");
        }
        if (DriverRegistry.getVideoDriver().is3DCapable()) {
          logger.log("Driver reports 3D Capable");
        } else {
          logger.log("Driver reports Not 3D Capable");
          // Log the individual details
          logger.log("isStereoBDJCapable: "
              + DriverRegistry.getVideoDriver().isStereoBDJCapable());
          logger.log("isStereoOutputCapable: "
              + DriverRegistry.getVideoDriver().isStereoOutputCapable());
          logger.log("isProfile5: "
              + DriverRegistry.getVideoDriver().isProfile5());
        }
      } catch (Throwable e) {
        // A failure here leaves the 2D drivers in place and only warns.
        logger.warn("Error adding 3D driver: " + e.getMessage());
      }
    } else {
      logger.log("Using standard 2D HD video driver");
    }
  }

  /** 
   * Load UNIVERSAL_BDLIVE_MODULE based on availability.
   * @param osdPlane The OSD plane passed to the module.
   * @param graphics Graphics object passed to the module.
   * @param context The event queue context.
   */
  private static void loadUniversalBdliveModule(
      OsdPlane osdPlane, Graphics2D graphics, EventQueue context) {
    
    universalBdliveLoaded = loadModule("UNIVERSAL_BDLIVE_MODULE",
        "com.universal.bdlive.syscontrol.UniversalBDLiveSysControlModule", 
        new Class[]{OsdPlane.class,
            Graphics2D.class,
            EventQueue.class
        },
        new Object[]{osdPlane, graphics, context},
        modules);
    // The update method is looked up only when the module loaded; otherwise updateInstances does
    // nothing.
    if (universalBdliveLoaded) {
      
      String className = "com.universal.bdlive.syscontrol.InstanceUpdateTicker";
      String methodName = "update";
      try {
        instanceUpdateMethod = 
          Class.forName(className).getMethod(methodName, (Class[])null);
      } catch (ClassNotFoundException e) {
        logger.error("UNIVERSAL_BDLIVE_MODULE Class not found: "
            + className);
      } catch (NoSuchMethodException e) {
        logger.error("UNIVERSAL_BDLIVE_MODULE No such method: "
            + methodName);
      } catch (SecurityException e) {
        logger.error("UNIVERSAL_BDLIVE_MODULE Security exception in method: "
            + methodName);
      }
    }
  }
  
  /** @see com.taldenia.client.runtime.syscontrol.SysControlRegistry#find(int) */
  public SysControl find(int id) {

    // Modules are searched in the order they were added; the first non-null result wins.
    Iterator i = modules.iterator();
    while (i.hasNext()) {
      SysControlLookup module = (SysControlLookup) i.next();
      SysControl sc = module.lookup(id);
      if (sc != null) {
        return sc;
      }
    }
    // Null means no loaded module has a syscontrol with this id.
    return null;
  }

  /**
   * Loads a module into the syscontrol modules list
   * 
   * @param moduleName the name of the module
   * @param moduleClass the class representing the module
   * @param constructorParams the parameters the module needs at the constructor
   * @param constructorVals the values passed on the constructor
   * @param syscontrolModules the module registry
   * @return true if the module was properly loaded, false otherwise
   */
  private static boolean loadModule(String moduleName, String moduleClass, 
      Class[] constructorParams, Object[] constructorVals, List syscontrolModules) {
    try {
      // The class must implement SysControlLookup; otherwise the cast fails and is caught as a
      // Throwable below.
      SysControlLookup module = 
        (SysControlLookup)
          Class.forName(moduleClass).getConstructor(constructorParams).newInstance(constructorVals);
      // The module is added only once construction succeeds, so a failed load leaves the list
      // unchanged.
      syscontrolModules.add(module);
      logger.log("Syscontrol module " + moduleName + " has been loaded.");
      return true;
    } catch(ClassNotFoundException classNotFound) {
      logger.warn(moduleName + " SysControl module not found in " 
          + "classpath. " + moduleName + " will not be available.");
    } catch(NoSuchMethodException exception) {
      logger.warn(moduleName + 
          " SysControl module constructor not found. "
          + moduleName + " will not be available.");
    } catch(IllegalArgumentException exception) {
      logModuleError(moduleName, exception);
    } catch(InstantiationException exception) {
      logModuleError(moduleName, exception);
    } catch (IllegalAccessException exception) {
      logModuleError(moduleName, exception);
    } catch (InvocationTargetException exception) {
      logModuleError(moduleName, exception);
    } catch (Throwable throwable) {
      // Catches anything else, including the failed cast and linkage errors, so a bad module never
      // stops title startup.
      logger.log("Error creating " + moduleName, throwable);
    }
    return false;
  }
  
  /** Log error creating the module. */
  private static void logModuleError(String moduleName, Exception exception) {
    logger.warn("Error creating " + moduleName 
        + " SysControl module.  " + moduleName + " will not be available. (" 
        + exception.getMessage() + ")");
  }
}
