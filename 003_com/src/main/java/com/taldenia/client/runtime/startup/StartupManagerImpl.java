package com.taldenia.client.runtime.startup;

import com.taldenia.util.logging.Logger;
import com.taldenia.util.concurrent.ThreadPool;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.TitleListener;
import com.taldenia.client.runtime.render.SplashScreen;
import com.taldenia.client.runtime.syscontrol.functions.CommonConfig;
import com.taldenia.client.runtime.syscontrol.functions.Config;
import com.taldenia.client.runtime.syscontrol.functions.Log;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.taldenia.runtime.security.SecurityComm;
import com.draratro.client.timecode.ProjectConfig;

import edu.emory.mathcs.backport.java.util.concurrent.Executor;

import java.io.IOException;
import java.net.URL;

import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.davic.net.InvalidLocatorException;

/**
 * A title loader that manages each title in a TV Script Xlet.
 * 
 * This class is thread-safe.
 */
public class StartupManagerImpl implements TitleListener, StartupManager {

    /**
     * Logger used for outputting debug messages.
     */
    private static final Logger log = 
        Logger.getLogger(StartupManagerImpl.class);
    
	/**
	 * The XletContext for the managed Xlet.
	 */
	private final XletContext xletContext;
	
	/**
	 * Registry to notify when a title changes.
	 */
	private final TitleChangeRelay listenerRegistry;	

    /**
     * The splash screen, shown while the application loads and hidden once
     * the startup module has finished.
     */
    private final SplashScreen splash;
    
    /**
     * Executor which will run the startup module.
     */
    private final Executor executor;
	
    /**
     * The initial PSR value.
     */
    private final int initialPsrValue;
    
    /**
     * Used to synchronize access to the startup state.
     */
    private final Object stateLock;
    
	/**
	 * Flag indicating whether the title loader is active.  If the title loader is active
	 * then device-specific resources may be in use, so it should be terminated when
	 * the Xlet is paused or destroyed.
	 */
	private boolean started;
    
	/**
	 * Flag indicating that a title has stopped since init.
	 */
	private boolean titleChangePending;

	/**
	 * Flag indicating that a shutdown has been requested.
	 */
	private volatile boolean stopRequested;

	/**
	 * The current startupmodule.
	 */
	private volatile StartupModule startupModule;

	/**
	 * Flag indicating that a title jumps should be blocked.
	 */
	private volatile boolean jumpsBlocked;
	
    /**
     * SecurityComm object for creating and destroying players.
     */
	private volatile SecurityComm securityComm;
	
   /**
     * Creates a new StartupManagerImpl.
     * 
     * @param xletContext The xlet context to load titles in.
     * @param listenerRegistry The listener registry to listen to.
     * @param splash The splash screen to show and hide.
     */
    public StartupManagerImpl(final XletContext xletContext,
            final TitleChangeRelay listenerRegistry, 
            final SplashScreen splash) {
        // The default executor is a ThreadPool with an ExceptionHandler, so failures in startup
        // tasks show the error screen.
        this(xletContext, listenerRegistry, splash, 
                    new ThreadPool(1, 1, 60000L, 
                    "StartupModule", 
                    new ExceptionHandler(null)));
    }
    
    /**
     * Creates a new StartupManagerImpl.
     * 
     * @param xletContext The xlet context to load titles in.
     * @param listenerRegistry The listener registry to listen to.
     * @param splash The splash screen to show and hide.
     * @param executor An executor that will be used to run tasks on.
     */
	public StartupManagerImpl(final XletContext xletContext,
	        final TitleChangeRelay listenerRegistry, 
	        final SplashScreen splash, 
	        final Executor executor) {

		super();

		// Reads the PSR while the object is still being constructed. Subclasses overriding
		// readInitialPsr must not depend on fields set below.
		this.initialPsrValue = readInitialPsr(); 
        this.stateLock = new Object();
		this.started = false;
		this.titleChangePending = false;
		this.stopRequested = false;
		this.xletContext = xletContext;
		this.listenerRegistry = listenerRegistry;
		this.splash = splash;
		this.executor = executor;
	}

	/**
	 * This method is used to set the language preferences register.
	 */
	public void configureLanguage() {

        // determine which subtitle and audio languages are available
        final boolean hasEngTxt =
            ProjectConfig.getInstance().getBoolean("has.eng.txt");
        // All availability flags come from ProjectConfig keys. A missing key changes which
        // branches chooseLanguage can take.
        final boolean hasEng = 
            ProjectConfig.getInstance().getBoolean("has.eng");
        final boolean hasFra = 
            ProjectConfig.getInstance().getBoolean("has.fra");
        final boolean hasDeu = 
            ProjectConfig.getInstance().getBoolean("has.deu");
        final boolean hasJpn = 
            ProjectConfig.getInstance().getBoolean("has.jpn");

        // Read in the fallback language preference
        final String fallbackLang = ProjectConfig.getInstance().getString(
                "fallback.lang");

		// determine primary playback language
		// begin with PSR18 (current subtitle selection)

		int languageCode = 
		    RegisterAccess.getInstance().getPSR(18) & 0x00FFFFFF;

		// refine it with PSR 17 (current audio selection)
		languageCode = chooseLanguage(
		        languageCode, 
		        RegisterAccess.getInstance().getPSR(17) & 0x00FFFFFF, 
		        hasEngTxt, hasEng,hasFra,hasDeu, hasJpn);
		       
		// then with PSR 16 (current menu selection)
		languageCode = chooseLanguage(
		        languageCode, 
		        RegisterAccess.getInstance().getPSR(16) & 0x00FFFFFF, 
		        hasEngTxt, hasEng, hasFra,hasDeu, hasJpn);
		       
		// finally with PSR18 again, ignoring English subtitles
		languageCode = chooseLanguage(
		        languageCode, 
				RegisterAccess.getInstance().getPSR(18) & 0x00FFFFFF, 
				false, hasEng,hasFra,hasDeu, hasJpn);

		// GPR that receives the primary playback language
        final int langGpr = Config.getIntProperty(
                "startup.langcode.gpr");

        // Read in the GPR number that refers to the fallback language,
        // and write the value to that register
        final int langDefaultGpr = Config.getIntProperty(
                "startup.langcode.default.gpr");

		log.log("Setting preferred onQ build target language to  "
				+ languageCode);
		RegisterAccess.getInstance().setGPR(langGpr, languageCode);
		// Any fallback other than "eng" gets the second value, and a missing key throws here.
		if (fallbackLang.equals("eng")) {
			log.log("Setting fallback onQ build target language to  6647399");
			RegisterAccess.getInstance().setGPR(langDefaultGpr,
					6647399);
		} else {
			log.log("Setting fallback onQ build target language to  8026232");
			RegisterAccess.getInstance().setGPR(langDefaultGpr,
					8026232);
		}

	}

	/**
	 * Based on the current chosen langauge and register code determines the 
	 * next language preference to move to.
	 * @param currentLanguage The language currently being used
	 * @param newLanguage The language from the register queried.
	 * @param hasEngTxt If English text appears in the app
	 * @param hasEng If English audio appears in the app
	 * @param hasFra If French audio appears in the app
	 * @param hasDeu If German audio appears in the app
	 * @param hasJpn If Japanese audio appears in the app
	 * @return The language code to use next.
	 */
    private int chooseLanguage(final int currentLanguage, 
            final int newLanguage, final boolean hasEngTxt,
            final boolean hasEng, final boolean hasFra,
            final boolean hasDeu, final boolean hasJpn) {
    	
        // Store the value that is returned from this function
        int result = currentLanguage;
        
        // Branches are tried in this order and the first match wins, so English text takes
        // precedence over English audio for the same code.
        if (hasEngTxt && (isEnglishCode(newLanguage))) {
            result = 8026232;
        } else if (hasEng && (isEnglishCode(newLanguage))) {
            result = 6647399;
        } else if (hasFra && isFrenchCode(newLanguage)) {
            result = 6713953;
        } else if (hasDeu && isGermanCode(newLanguage)) {
            result = 6579573;
        } else if (hasJpn && isJapaneseCode(newLanguage)) {
            result = 6975598;
        }
               
        // If nothing matches, the current language is returned unchanged, so a pass can never
        // clear an earlier choice.
        return result;
        
    }

    private boolean isEnglishCode(final int newLanguage) {

        // True only for one of the listed codes.
        boolean result = true;
        if (newLanguage != 6647399
            && newLanguage != 6385255
            && newLanguage != 6516837 
            && newLanguage != 6647405) {
            result = false;
        }
        
        return result;

    }

    private boolean isFrenchCode(final int newLanguage) {

        // True only for one of the listed codes.
        boolean result = true;
        if (newLanguage != 6516838 &&
                newLanguage != 6713957 &&
                newLanguage != 6713965 &&
                newLanguage != 6713967 &&
                newLanguage != 6713953) {
            result = false;
        }

        return result;

    }

    private boolean isGermanCode(final int newLanguage) {

        // True only for one of the listed codes.
        boolean result = true;
        if (newLanguage != 6776173 &&
                newLanguage != 6776178 &&
                newLanguage != 6778216 &&
                newLanguage != 6778728 &&
                newLanguage != 7234675 &&
                newLanguage != 6579573) {
            result = false;
        }

        return result;

    }

    private boolean isJapaneseCode(final int newLanguage) {

        // True only for this single code.
        boolean result = true;
        if (newLanguage != 6975598) {
            result = false;
        }

        return result;

    }

    /**
     * This method is used to determine the language that should be used
     * when searching for a given resource. This is determined by first
     * verifying the GPRs that contain these values.  The language used
     * is then checked against the list of common languages and the
     * return value is set accordingly.
     * @return The language code to use when retrieving resources.
     */
    public String getLanguageCode() {
        try {
          // First read in the GPR that contains the current language
          final int langGpr = Config.getIntProperty("startup.langcode.gpr");

          // Read in the GPR number that refers to the fallback language
          final int langDefaultGpr =
                Config.getIntProperty("startup.langcode.default.gpr");

          final int gpr = PlayerRegisters.getGpr(langGpr);
          final int gprDefault = PlayerRegisters.getGpr(langDefaultGpr);
          final String languageDefault =
              PlayerRegisters.intToString(gprDefault);
          String language = PlayerRegisters.intToString(gpr);

          final String languageFromProperties =
              Config.getProperty("startup.langcode");

          // Fallback order: the GPR language, then the default GPR, then the startup.langcode
          // property, then "eng", then "".
          if (!CommonConfig.isCommonLanguage(language)) {
              if (CommonConfig.isCommonLanguage(languageDefault)) {
                  language = languageDefault;
              } else if (CommonConfig
                      .isCommonLanguage(languageFromProperties)) {
                  language = languageFromProperties;
              } else if (CommonConfig.isCommonLanguage("eng")) {
                  language = "eng";
              } else {
                  language = "";
              }
          }

          return language;

        } catch (final Throwable t) {
            Log.logMessage("StartupManagerImpl.getLanguageCode(): " + t.getMessage());
            return "";
        }
    }

    /**
     * This load an application from the specified app root path.
     * @param appConfig The AppConfig to load into.
     * @param appRootPath The path to all the apps resources.
     */
    public void loadApplication(final AppConfig appConfig, 
            final String appRootPath) {

        // An empty path leaves appConfig untouched. A null path throws.
        if (appRootPath.length() > 0) {
            final String configJarRoot = "file:///JAR/" + appRootPath;
            
            log.log("Loading application from " + configJarRoot);
            
            String resdirFile = configJarRoot + "/" + "RESDIR.QCD";
            String splashScreenFile = configJarRoot + "/" + "ss.qsp";
            String firstScreenFile = configJarRoot + "/" + "FS.QCO";

             // Each file is switched to the common folder independently, so one app can mix its
             // own files with common ones.
             if (CommonConfig.isCommonResource(firstScreenFile)) {
                 firstScreenFile = "file:///JAR/common/FS.QCO";
                 log.report("new fsUrl: " + firstScreenFile);
             }
             if (CommonConfig.isCommonResource(resdirFile)) {
                 resdirFile = "file:///JAR/common/RESDIR.QCD";
                 log.report("new resdirUrl: " + resdirFile);
             }
             if (CommonConfig.isCommonResource(splashScreenFile)) {
                 splashScreenFile = "file:///JAR/common/ss.qsp";
                 log.report("new ssUrl: " + splashScreenFile);
             }
            
            appConfig.setTelnoLinResourcePath(configJarRoot);
            appConfig.setFirstScreenFile(firstScreenFile);
            appConfig.setResdirFile(resdirFile);
            appConfig.setSplashScreenFile(splashScreenFile);
        }
    }
    
	/**
	 * Called when the StartupModule is started.
	 * 
	 * @param module The module to call.
	 * @param securityComm The SecurityComm object for creating players.
	 * @param appConfig The AppConfig object to set properties into.
	 */
	public void start(final StartupModule module, 
	        final SecurityComm securityComm,
	        final AppConfig appConfig) {
	    
	    // Set before the listener is registered, so title notifications queued from then on find
	    // the module.
	    this.startupModule = module;
	    this.securityComm = securityComm;
	    
		// The listener is added before started is set and before init. Title events may therefore
		// arrive while init is still running.
		listenerRegistry.addTitleListener(this);
		
		synchronized (stateLock) {
		    // From here, stopStartup does nothing until finished clears the flag.
		    this.started = true;
		}
		
		// initialize the script playback
		module.init(this);
		
		// The language code is read only after init, so it sees whatever init wrote to the GPRs.
		loadApplication(appConfig, getLanguageCode());
		
		// init runs on the calling thread. start is handed to the executor as a StartModuleTask.
		executor.execute(new StartModuleTask(this, module));
	}
	
	/**
	 * Submits showing the splash unless the startup module is running.
	 */
	public void stopStartup() {
		
	    // While the module is running, showing the splash is left to finished.
	    if (isStarted()) {
			return;
		}
		
		// Show the splash.
		executor.execute(new CriticalShutdownTask(this));
	
	}
	
	/**
	 * Returns the started flag.
	 * 
	 * @return True if the started flag is set
	 */
	public boolean isStarted() {
	
	    synchronized (stateLock) {
	        return started;
	    }
	    
	}
	
	/**
	 * Waits for the startup module to finish.  
	 * 
	 * @throws InterruptedException If the function is interrupted.
	 * @see StartupManager#finished()
	 */
	public void waitForFinish() throws InterruptedException {
	    
	    // Set before waiting, so a finished call during the wait does not show the splash.
	    this.stopRequested = true;
	    
	    synchronized (stateLock) {
	        // Loops so that a wake-up only ends the wait once started is false. The loop also
	        // holds if finished ran before this call.
	        while (started) {
	            stateLock.wait();
	        }
	    }
	    
	    // The splash is hidden only after the module has finished, so hiding never overlaps it.
	    executor.execute(new NormalShutdownTask(this));
	    
	}
	
	/**
	 * Notifies the startup module that a title has started, unless it is
	 * the initial title and no title has stopped since.
	 * 
	 * @param title Title that has started.
	 */
	public void titleStarted(final int title) {

	    synchronized (stateLock) {
	        
	        // The initial title's start is ignored until some title has stopped. After any stop,
	        // every start is forwarded, including the initial title.
	        if (!titleChangePending && title == initialPsrValue) {
	            return;
	        }
	        
	    }
	    
		executor.execute(new TitleStartedTask(this, title));
		
	}
	
	/**
	 * The title has changed.
	 * 
	 * @param title The title that has stopped.
	 */
	public void titleStopped(final int title) {
	    
	    synchronized (stateLock) {
	        // Never cleared, so it stays set for the life of this manager.
	        titleChangePending = true;
	    }
	    
	}
	
	/**
	 * Sets whether jump titles should be blocked.
	 * 
	 * @param jumpsBlocked Whether to block jump titles.
	 */
	public void setJumpsBlocked(final boolean jumpsBlocked) {
	    this.jumpsBlocked = jumpsBlocked;
	}
	
	/**
	 * Called when the start module has finished running.
	 * 
	 * @see com.taldenia.client.runtime.startup.StartupManager#finished()
	 */
	public void finished() {
	    
	    listenerRegistry.removeTitleListener(this);
	    
	    // With no stop requested, the splash is shown here on the module's thread. Otherwise it
	    // is left to the path that requested the stop.
	    if (!this.stopRequested) {
	        splash.show();
	    }
	    
	    synchronized (stateLock) {
	        this.started = false;
	        // notify wakes a single waiter, which is enough for one waitForFinish caller.
	        stateLock.notify();
	    }
	    
	}
	
	/**
	 * Retrieves a property from the XletContext.
	 * 
     * @param propertyName The name of the property to retrieve.
     * @return The value of the property or null if the
     *         property name is undefined.
	 */
	public String getXletProperty(final String propertyName) {
	    
	    // The cast fails if the context returns a non-String value.
	    return (String) xletContext.getXletProperty(propertyName);
	    
	}
	
	/**
	 * Jumps to the specified title, waiting while title jumps are blocked.
	 * 
	 * @param titleToJumpTo The title to jump to.
	 */
	public void jumpTitle(final int titleToJumpTo) {
	    
		// Polls every 200 ms with no timeout. An interrupt is logged and the loop keeps waiting.
		while (jumpsBlocked) {
			try {
				Thread.sleep(200);
			} catch (final Exception e) {
				log.report("Unable to block title jumps", e);
			}
		}
		// Get access to the title context so we can control title jumps
		// within this Xlet
		TitleContext titleContext;
		try {
			titleContext =
				(TitleContext) ServiceContextFactory.getInstance()
					.getServiceContext(xletContext);
		} catch (ServiceContextException ex) {
			log.report("Unable to get a ServiceContext", ex);
			// Every failure below is logged and the method returns without jumping, so callers
			// never see an exception.
			return;
		}
		// Create a BD-locator object for the title to jump to
		BDLocator titleLocator;
		try {
			// -1 is passed as the third locator argument, and only the title number varies.
			titleLocator = new BDLocator(null, titleToJumpTo, -1);
		} catch (InvalidLocatorException ex) {
			log.report("Unable to create a locator for title "
					+ titleToJumpTo, ex);
			return;
		}
		// We now need to jump to the appropriate BD-J title. To do this,
		//we can use the Locator we just created
		//and pass it to the SIManager to create a Service object. We can
		// then call TitleContext.start() with that Service to play the title
		SIManager siMgr = SIManager.createInstance();
		try {
			titleContext.start(
				(Title) siMgr.getService(titleLocator),
				true);
		} catch (javax.tv.locator.InvalidLocatorException e) {
			log.report("Unable to get the Service for title "
					+ titleToJumpTo, e);
		}

	}
	
	/**
	 * Retrieves the initial PSR value.
	 * 
	 * @return The initial PSR value of the register.
	 */
	protected int readInitialPsr() {
	    
        final RegisterAccess register = RegisterAccess.getInstance();
        
        // PSR 4 is read once at construction. titleStarted compares against it to skip the initial
        // title.
        final int result = register.getPSR(4);
        return result;
        
	}

    public Player createPlayer(final DataSource dataSource) {
        try {
           // Returns null on NoPlayerException or IOException. A null securityComm, as before
           // start, throws instead.
           return securityComm.createPlayer(dataSource);
        }catch (final NoPlayerException noPlayerException) {
            log.report("Exception creating player for dataSource",
                    noPlayerException);
            noPlayerException.printStackTrace();
        }catch (final IOException ioException) {
            log.report("IO exception creating player for dataSource",
                    ioException);
            ioException.printStackTrace();
        }
        return null;
    }

    public Player createPlayer(final MediaLocator mediaLocator) {
        try {
           // Same contract as the DataSource variant: null on failure.
           return securityComm.createPlayer(mediaLocator);
        }catch (final NoPlayerException noPlayerException) {
            log.report("Exception creating player for dataSource",
                    noPlayerException);
            noPlayerException.printStackTrace();
        }catch (final IOException ioException) {
            log.report("IO exception creating player for dataSource",
                    ioException);
            ioException.printStackTrace();
        }
        return null;
    }

    public Player createPlayer(final URL url) {
        try {
            // Same contract as the DataSource variant: null on failure.
            return securityComm.createPlayer(url);
        }catch (final NoPlayerException noPlayerException) {
            log.report("Exception creating player for dataSource",
                    noPlayerException);
            noPlayerException.printStackTrace();
        }catch (final IOException ioException) {
            log.report("IO exception creating player for dataSource",
                    ioException);
            ioException.printStackTrace();
        }
        return null;
    }
    
    public void destroyPlayer(final Player player) {
        // Uses the SecurityComm given to start. Calling this before start throws.
        securityComm.destroyPlayer(player);
    }
    
    public void log(final String message) {
        log.log(message);
    }
    
   /**
     * Gets the SplashScreen for this instance.
     * 
     * @return The SplashScreen for this instance.
     */
    SplashScreen getSplash() {
        return splash;
    }
    
    /**
     * Gets the StartupModule for this instance.
     * 
     * @return The StartupModule for this instance.
     */
    StartupModule getStartupModule() {
        // May be null before start. Callers such as TitleStartedTask must check for it.
        return startupModule;
    }
    
}
