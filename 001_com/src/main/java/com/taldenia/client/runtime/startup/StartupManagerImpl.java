/*
 * Coordinates one startup module's run. start registers as a title listener, marks startup in
 * progress under a lock, initializes the module, picks the application files for the chosen
 * language and queues the module's start on the executor. Title events and finish or stop requests
 * become tasks on that same executor. finished clears the in-progress flag and wakes a thread
 * blocked in stopStartup. The module calls back into this class to read language and properties,
 * jump titles and create players through securityComm.
 */
package com.taldenia.client.runtime.startup;

import edu.emory.mathcs.backport.java.util.concurrent.Executor;

import com.taldenia.util.concurrent.PooledExecutor;
import com.taldenia.util.logging.Logger;
import com.taldenia.client.platform.config.ApplicationConfig;
import com.taldenia.client.runtime.TitleListener;
import com.taldenia.client.runtime.RemoteTitleBroadcaster;
import com.taldenia.client.runtime.lifecycle.StartupCallbacks;
import com.taldenia.client.runtime.syscontrol.util.ErrorLog;
import com.taldenia.client.runtime.syscontrol.util.LanguageCodes;
import com.taldenia.client.runtime.syscontrol.util.Strings;
import com.taldenia.client.runtime.syscontrol.util.SystemProperties;
import com.taldenia.runtime.security.SecurityComm;

import java.io.File;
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
 * Implementation of StartupManager that can be used by any StartupModule to communicate with the system.
 *
 *
 */
public class StartupManagerImpl implements TitleListener,StartupManager
{
	private static final Logger logger = Logger.getLogger(StartupManagerImpl.class);
	
	private final XletContext xletContext;
	private final RemoteTitleBroadcaster registry;
	private final StartupCallbacks callbacks;
	private final Executor executor;
	/**
	 * Read once while the object is built, from the register behind getCurrentTitleNumber;
	 * onTitleStopping compares against it to ignore the stop of the title that startup began in.
	 */
	private final int initialTitleNumber = getCurrentTitleNumber();
	/**
	 * Guards startupInProgress and titleJumped, and is the monitor stopStartup waits on and
	 * finished notifies.
	 */
	private final Object lock = new Object();
	
	private boolean startupInProgress = false;
	private boolean titleJumped = false;
	
	/**
	 * Volatile because these are written and read from both the caller's thread and the executor
	 * thread without taking the lock.
	 */
	private volatile boolean stopRequested = false;
	private volatile StartupModule startupModule;
	private volatile boolean titleJumpBlocked = false;
	private volatile SecurityComm securityComm;
	
	public StartupManagerImpl(XletContext xletContext, RemoteTitleBroadcaster registry,StartupCallbacks callbacks)
	{
		// The default executor is a PooledExecutor named StartupModule that sends task errors to
		// StartupErrorHandler.
		this(xletContext,registry,callbacks,
				new PooledExecutor(1,1,60000L,"StartupModule",new StartupErrorHandler()));
	}
	
	public StartupManagerImpl(XletContext xletContext, RemoteTitleBroadcaster registry,
			StartupCallbacks callbacks, Executor executor)
	{
		this.xletContext=xletContext;
		this.registry=registry;
		this.callbacks=callbacks;
		this.executor=executor;
	}
	
	
	
	public String getLanguageCode()
	{
		try
		{
			// The language is tried in order: the disc code mapped through LanguageCodes, then the
			// default code, then the configured startup.langcode, then "eng".
			int discLangCode = SystemProperties.getIntProperty("startup.langcode.gpr");
			int defaultLangCode = SystemProperties.getIntProperty("startup.langcode.default.gpr");
			int discLangIndex = LanguageCodes.toIndex(discLangCode);
			String upgradeLang = LanguageCodes.toCode(LanguageCodes.toIndex(defaultLangCode));
			String discLang = LanguageCodes.toCode(discLangIndex);
			String defaultLang = SystemProperties.getStringProperty("startup.langcode");
			
			if (Strings.isPresent(discLang))
			{
				// Disc value is valid so use it
				return discLang;
			}
			else if (Strings.isPresent(upgradeLang))
			{
				// Upgrade value found so use it
				return upgradeLang;
			}
		    else if (Strings.isPresent(defaultLang))
			{
		    	// Configuration value found so use it
		    	return defaultLang;
			}
			else if (Strings.isPresent("eng"))
			{
				// Default value found so use it
				return "eng";
			}
			else
			{
				// Nothing found so just return empty string
				return "";
			}
		}
		catch (Throwable t)
		{
			// Any failure, including runtime errors, yields the empty string, so loadApplication
			// leaves the config untouched.
			ErrorLog.log("StartupManagerImpl.getLanguageCode(): " + t.getMessage());
			return "";
		}
	}
	
	public void loadApplication(ApplicationConfig config, String languageCode)
	{
		if (languageCode.length() > 0)
		{
			String jarResourceUrl = "file:///JAR/" + languageCode;
			logger.info("Loading application from " + jarResourceUrl);
			
			String resdirURL = jarResourceUrl + "/" + "RESDIR.QCD";
			String ssURL = jarResourceUrl + "/" + "ss.qsp";
			String fsURL = jarResourceUrl + "/" + "FS.QCO";
			
			//If there isn't any FS.QCO in this language fall back to the common one
			if (!fileExists(fsURL))
			{
				fsURL = "file:///JAR/common/FS.QCO";
				logger.debug("new fsUrl: " + fsURL);
			}
			
			//If there isn't any RESDIR.QCD in this language then fall back to the common one
			if (!fileExists(resdirURL))
			{
				resdirURL = "file:///JAR/common/RESDIR.QCD";
				logger.debug("new resdirUrl: " + resdirURL);
			}
			
			//If there isn't any ss.qsp in this language then fall back to the common one
			if (!fileExists(ssURL))
			{
				ssURL = "file:///JAR/common/ss.qsp";
				logger.debug("new ssUrl: " + ssURL);
			}
			
			// The resource path stays the language directory even when some files fell back to
			// common.
			config.setTelnoLinResourcePath(jarResourceUrl);
			config.setFirstScreenFile(fsURL);
			config.setResDirFile(resdirURL);
			config.setSplashScreenFile(ssURL);
		}
	}
	
	
	
	public void start(StartupModule module, SecurityComm securityComm,ApplicationConfig config)
	{
		this.startupModule=module;
		this.securityComm=securityComm;
		// Registered before the module starts, so title events during startup reach
		// onTitleStopping and onTitleStarting.
		registry.addListener(this);
		
		synchronized(lock)
		{
			startupInProgress=true;
		}
		// init runs on the calling thread before the files are chosen; start then runs later on
		// the executor thread, and startupInProgress stays true until finished is called.
		module.init(this);
		
		loadApplication(config, getLanguageCode());
		executor.execute(new StartModuleTask(this,module));
		
	}
	
	public void finishIfIdle()
	{
		// Only finish here when no startup is in progress
		if(isStartupInProgress()) return;
		
		// callbacks.finish runs on the executor, not on the caller's thread.
		executor.execute(new FinishStartupTask(this));
	}
	
	public boolean isStartupInProgress()
	{
		synchronized(lock)
		{
			return startupInProgress;
		}
	}

	
	public void stopStartup() throws InterruptedException
	{
		// Set before waiting so finished skips callbacks.finish. The call blocks until finished
		// runs, and the loop re-checks the flag after each wake-up. Only then is the stop callback
		// queued.
		stopRequested=true;
		synchronized(lock)
		{
			while(startupInProgress) lock.wait(); //wait for startup to finish
		}
		executor.execute(new StopStartupTask(this));
	}
	
	public void onTitleStopping(int titleNumber)
	{
		synchronized(lock)
		{
			// Example: startup begins in title 1. A stop of title 1 before any start event is
			// ignored, while a stop of title 3 is forwarded. Once any title has started, every
			// stop is forwarded to the module's titleStarted.
			if(!titleJumped && titleNumber==initialTitleNumber)
				return;
		}
		executor.execute(new TitleStartedTask(this,titleNumber));
	}

	public void onTitleStarting(int titleNumber)
	{
		synchronized(lock)
		{
			// Never cleared again in this class.
			titleJumped=true;
		}
	}

	
	public void setTitleJumpBlocked(boolean blocked)
	{
		// jumpTitle polls this flag before jumping.
		this.titleJumpBlocked=blocked;
	}
	
	public void finished()
	{
		// Unregistering first stops new title tasks from being queued after startup ends.
		registry.removeListener(this);
		
		// After a stop request, StopStartupTask calls stop instead of finish.
		if(!stopRequested) callbacks.finish();
		
		synchronized(lock)
		{
			startupInProgress=false;
			// Wakes one thread blocked in stopStartup.
			lock.notify();
		}
		
	}
	
	public String getXletProperty(String key)
	{
		return (String)xletContext.getXletProperty(key);
	}
	
	public void jumpTitle(int titleNumber)
	{
		
		// Polls every 200 ms while jumps are blocked; an interruption is logged and the wait goes
		// on.
		while(titleJumpBlocked)
		{
			try
			{
				Thread.sleep(200L);
			}
			catch(Exception e)
			{
				logger.error("Unable to block title jumps",e);
			}
		}
		
		TitleContext tc = null;
		try
		{
			// If no service context is available, the error is logged and no jump happens.
			tc = (TitleContext) ServiceContextFactory.getInstance().getServiceContext(xletContext);
		}
		catch(ServiceContextException sce)
		{
			logger.error("Unable to get a ServiceContext",sce);
			return;
		}
		
		BDLocator titleJumpLocator = null;
		
		try
		{
			// An invalid title number aborts the jump after logging.
			titleJumpLocator = new BDLocator(null, titleNumber, -1);
		}
		catch (InvalidLocatorException e1)
		{
			logger.error("Unable to create a locator for title " + titleNumber,e1);
			return;
		}
		
		SIManager m = SIManager.createInstance();
		
		try
		{
			// Starting the title service performs the jump; a locator the SIManager rejects is
			// only logged.
			tc.start((Title) m.getService(titleJumpLocator), true);
		}
		catch (javax.tv.locator.InvalidLocatorException e1)
		{
			logger.error("Unable to get the Service for title " + titleNumber,e1);
		}
	}
	
	private static boolean fileExists(String fileUrl)
	{
		// file:///JAR/ is the working directory, as the JAR storage area maps it.
		return new File(fileUrl.substring("file:///JAR/".length())).exists();
	}
	
	protected int getCurrentTitleNumber()
	{
		//direct from register
		return RegisterAccess.getInstance().getPSR(4);
	}
	
	/**
	 * Each createPlayer overload delegates to securityComm. It returns null after logging a
	 * NoPlayerException or IOException, so callers must handle null.
	 */
	public Player createPlayer(DataSource dataSource) {
		try {
			return securityComm.createPlayer(dataSource);
		} catch (NoPlayerException e) {
			logger.error("Exception creating player for dataSource", e);
			e.printStackTrace();
		} catch (IOException e) {
			logger.error("IO exception creating player for dataSource", e);
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Player createPlayer(MediaLocator mediaLocator) {
		try {
			return securityComm.createPlayer(mediaLocator);
		} catch (NoPlayerException e) {
			logger.error("Exception creating player for dataSource", e);
			e.printStackTrace();
		} catch (IOException e) {
			logger.error("IO exception creating player for dataSource", e);
			e.printStackTrace();
		}
		
		return null;
	}
	
	public Player createPlayer(URL mediaURL) {
		try {
			return securityComm.createPlayer(mediaURL);
		} catch (NoPlayerException e) {
			logger.error("Exception creating player for dataSource", e);
			e.printStackTrace();
		} catch (IOException e) {
			logger.error("IO exception creating player for dataSource", e);
			e.printStackTrace();
		}
		
		return null;
	}

	public void destroyPlayer(Player player) {
		securityComm.destroyPlayer(player);
	}
	
	public void log(String message) {
		logger.info(message);
	}

	/**
	 * These static accessors let the task classes in this package reach the manager's private
	 * state.
	 */
	static StartupCallbacks getCallbacks(StartupManagerImpl manager)
	{
		return manager.callbacks;
	}

	static StartupModule getStartupModule(StartupManagerImpl manager)
	{
		return manager.startupModule;
	}
}
