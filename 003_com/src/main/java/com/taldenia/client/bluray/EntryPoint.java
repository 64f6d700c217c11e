/*
 * Main xlet that builds the client runtime. initXlet stores the context and loads the security
 * module. startXlet loads configuration and logging, builds the app config and environment, then
 * runs an EngineStarter on its own reporting thread, so startXlet returns without waiting for the
 * engine. Shutdown can start from the middleware through destroyXlet or from the client through
 * initiateShutdown, and the shared shutdownGuard flag lets notifyDestroyed be requested at most
 * once. destroyXlet terminates the runtime, stops critical tasks, unbinds the title relay and
 * tells the transition service, then waits for the engine thread to end.
 */
package com.taldenia.client.bluray;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import com.taldenia.client.bluray.stats.LogConfigurator;
import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.bluray.state.BluRayInfoImpl;
import com.taldenia.client.bluray.state.XletProperties;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.platform.property.PropertyLookup;
import com.taldenia.client.platform.ui.ShutdownControl;
import com.taldenia.client.runtime.Engine;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.shutdown.ShutdownManager;
import com.taldenia.client.runtime.startup.StartupManagerImpl;
import com.taldenia.client.runtime.startup.StartupModule;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.storage.StorageManager;
import com.taldenia.client.runtime.syscontrol.functions.Environment;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.taldenia.runtime.security.SecurityComm;
import com.taldenia.runtime.security.SecurityLoader;
import com.taldenia.util.ConfigProperties;
import com.taldenia.util.ReportingThread;
import com.taldenia.util.logging.LogRegistry;
import com.taldenia.util.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

public class EntryPoint implements ShutdownControl, Xlet {
    /**
     * The class is resolved through classFor and cached in entryPointClass before the logger is
     * created.
     */
    static final Logger log = Logger.getLogger(EntryPoint.entryPointClass != null ? EntryPoint.entryPointClass : (EntryPoint.entryPointClass = classFor("com.taldenia.client.bluray.EntryPoint")));
    /**
     * Stays true until shutdown begins; destroyXlet or the first initiateShutdown clears it.
     */
    private final AtomicBoolean shutdownGuard = new AtomicBoolean(true);
    final RuntimeStatsTask keyHandler = new RuntimeStatsTask();
    final ShutdownManager eventQueue = new ShutdownManager();
    /**
     * destroyXlet reads this once into a local; null means there is no runtime to terminate.
     */
    volatile Engine runtime;
    XletContext xletContext;
    volatile TitleChangeRelay engine;
    private volatile Thread engineThread;
    SecurityComm security;
    static Class entryPointClass;

    public final void initXlet(XletContext context) throws XletStateChangeException {
        this.xletContext = context;
        PlayerRegisters.setXletContext(this.xletContext);
        // The security module must be loaded here, because pauseXlet and destroyXlet call it
        // without a null check.
        this.security = SecurityLoader.loadSecurityComm();
        this.security.initXlet(this, context);
    }

    public final void startXlet() {
        log.info("EntryPoint.startXlet()");
        XletProperties xletProps = new XletProperties(this.xletContext);
        BluRayInfoImpl bluRay = new BluRayInfoImpl(xletProps);
        StorageManager mgr = new StorageManager(bluRay);
        // The config path comes from the "config" property when it is set, otherwise from the
        // default; logging is configured from the loaded values.
        ConfigProperties config = loadConfigurationAndInitLogging(mgr, xletProps, BlurayConstants.CONFIG_PATH);
        AppConfig appConfig = AppConfig.create(config, BlurayConstants.RESOURCE_DIR_FILE, BlurayConstants.SS_FILE, BlurayConstants.FS_FILE, BlurayConstants.PLAYLISTS_PATH);
        Environment.init(this.xletContext, config);
        // The last argument decides whether a fatal failure in the engine thread is shown on
        // screen.
        this.engineThread = new ReportingThread(new EngineStarter(this, appConfig, xletProps, bluRay, mgr), "EngineThread", log, this.wantFatalFailureOnScreen(appConfig));
        this.engineThread.start();
    }

    void createAndStartStartupModule(StartupManagerImpl startMgr, AppConfig appConfig, SecurityComm security) {
        // Having no startup module is not an error, and each reflection failure listed below is
        // only logged, so startup goes on without the module.
        if (appConfig.hasStartupModule()) {
            String className = appConfig.getStartupModule();

            try {
                Class moduleClass = Class.forName(className);
                // The class needs a public no-argument constructor; without one,
                // NoSuchMethodException is logged and the module is skipped.
                Constructor constructor = moduleClass.getConstructor();
                StartupModule startupModule = (StartupModule)constructor.newInstance();
                startMgr.start(startupModule, security, appConfig);
            } catch (ClassNotFoundException e) {
                log.warn("Startup module class not found: " + className);
            } catch (NoSuchMethodException e) {
                log.error("Error finding constructor for " + className, e);
            } catch (InvocationTargetException e) {
                log.error("Error instantiating " + className, e);
            } catch (InstantiationException e) {
                log.error("Error instantiating " + className, e);
            } catch (IllegalAccessException e) {
                log.error("Error instantiating " + className, e);
            }

        }
    }

    public final void pauseXlet() {
        try {
            // A failing security pause is only logged and does not stop the warning below.
            this.security.pauseXlet();
        } catch (Exception e) {
            log.error("Error in security pause " + e);
        }

        log.warn("Middleware requested pauseXlet()");
    }

    public final void destroyXlet(boolean unconditional) {
        // Records whether the runtime was told to terminate; if it was not, the final wait is
        // bounded, since nothing asked the engine to stop.
        boolean terminated = false;
        try {
            System.out.println("Destroy Xlet!");
            // Clearing the guard first turns any later initiateShutdown into a no-op, so
            // notifyDestroyed is not requested while destroy is already running.
            this.shutdownGuard.set(false);
            Engine rt = this.runtime;
            if (rt != null) {
                rt.terminate();
                terminated = true;
            }
            this.eventQueue.shutdownCriticalTasks();
            TitleChangeRelay relay = this.engine;
            if (relay != null) {
                relay.unbindRemote();
            }
            this.notifyTransitionerOfDestroy();
            this.security.destroyXlet(unconditional);
        } catch (Throwable e) {
            ;
        } finally {
            // Always waits in finally; destroy returns after the engine thread ends, or after a
            // bounded wait if the engine was never terminated.
            this.awaitEngineStop(!terminated);
        }

    }

    public final void initiateShutdown() {
        // compareAndSet lets only the first caller through; repeated calls, or calls after
        // destroyXlet, do nothing.
        if (this.shutdownGuard.compareAndSet(true, false)) {
            this.xletContext.notifyDestroyed();
        }

    }

    protected static ConfigProperties loadConfigurationAndInitLogging(Storage storage, PropertyLookup propLookup, String defaultConfigPath) {
        String configPath = propLookup.resolveProperty("config");
        if (configPath == null) {
            configPath = defaultConfigPath;
        }

        ConfigProperties config = new ConfigProperties();
        LogRegistry.register(config);

        // A missing, unreadable or forbidden file is only logged, and the config is still returned
        // with the arguments and logging applied.
        try {
            config.load(storage.getFile(configPath));
        } catch (SecurityException e) {
            log.error("Could not access the client configuration file. Check your permissions.");
        } catch (FileNotFoundException e) {
            log.error("Could not find the client configuration file.");
        } catch (IOException e) {
            log.error("Could not load the client configuration file", e);
        }

        // Arguments are written after the file values have been loaded.
        loadAppArgumentsIntoConfig(config, propLookup);
        configureLogging(storage, config);
        return config;
    }

    static void loadAppArgumentsIntoConfig(ConfigProperties config, PropertyLookup propLookup) {
        // Every key and value must be a String; any other type throws ClassCastException at the
        // casts below.
        Iterator it = propLookup.getProperties().entrySet().iterator();

        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            config.setProperty((String)entry.getKey(), (String)entry.getValue());
        }

    }

    /**
     * force chooses a join bounded to one second; otherwise the wait lasts until the engine thread
     * ends.
     */
    public void awaitEngineStop(boolean force) {
        // The thread is null when startXlet never ran, so there is nothing to wait for.
        if (this.engineThread != null) {
            boolean wasInterrupted = false;
            if (!force) {
                // The loop joins again after an interrupt so that the wait is not cut short; it
                // only records that the interrupt happened.
                while(true) {
                    try {
                        this.engineThread.join();
                        break;
                    } catch (InterruptedException e) {
                        wasInterrupted = true;
                        log.warn("Interrupted while waiting for the Engine to terminate");
                    }
                }
            } else {
                try {
                    // Waits at most 1000 ms and returns even if the engine thread is still alive.
                    this.engineThread.join(1000L);
                } catch (InterruptedException e) {
                    wasInterrupted = true;
                    log.warn("Interrupted while waiting for the Engine to terminate");
                }
            }

            // The interrupt status is restored so that the caller still sees the interrupt.
            if (wasInterrupted) {
                Thread.currentThread().interrupt();
            }
        }

    }

    private boolean wantFatalFailureOnScreen(AppConfig appConfig) {
        if (appConfig.isShowFatal()) {
            return true;
        } else {
            // Otherwise the exact argument "debug.showFatal" among the xlet args turns it on; null
            // args count as none.
            String[] argStrings = (String[])((String[])this.xletContext.getXletProperty("javax.tv.xlet.args"));
            String[] args = argStrings;
            int argCount = argStrings != null ? argStrings.length : 0;

            for(int i = 0; args != null && i < argCount; ++i) {
                if ("debug.showFatal".equals(args[i])) {
                    return true;
                }
            }

            return false;
        }
    }

    private static void configureLogging(Storage storage, ConfigProperties config) {
        LogConfigurator.configure(storage, config);
    }

    void notifyTransitionerOfStart() {
        try {
            // Any failure to find or call the transition service is ignored, so reporting is best
            // effort and never throws to the caller.
            ApplicationTransition transition = (new RemoteTransitionLocator(this.xletContext)).findApplicationTransition();
            transition.appStarting(this.getAppId());
        } catch (RemoteException e) {
            ;
        } catch (NotBoundException e) {
            ;
        } catch (Exception e) {
            ;
        }

    }

    private void notifyTransitionerOfDestroy() {
        try {
            ApplicationTransition transition = (new RemoteTransitionLocator(this.xletContext)).findApplicationTransition();
            transition.appDestroying(this.getAppId());
        } catch (RemoteException e) {
            ;
        } catch (NotBoundException e) {
            ;
        } catch (Exception e) {
            ;
        }

    }

    private int getAppId() {
        // dvb.app.id is hex, so "4001" gives 16385.
        return Integer.parseInt((String)this.xletContext.getXletProperty("dvb.app.id"), 16);
    }

    private static void logGenericReflectionCreationError(String module, Exception e) {
        log.warn("Error creating " + module + " SysControl module.  " + module + " will not be available. (" + e.getMessage() + ")");
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the call can be used
     * in a static field initializer.
     */
    static Class classFor(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
