/*
 * Runs the Blu-ray engine start sequence as a Runnable. It starts the security xlet, then makes up
 * to nine attempts to build a title-change relay, a startup manager with a splash screen, and the
 * application from BlurayApplicationBuilder. Each attempt writes into EntryPoint's fields, so
 * later attempts overwrite what earlier ones stored. Only Exception is caught per attempt, so an
 * Error ends run.
 */
package com.taldenia.client.bluray;

import javax.tv.xlet.XletStateChangeException;

import com.taldenia.client.bluray.state.BluRayInfoImpl;
import com.taldenia.client.bluray.state.XletProperties;
import com.taldenia.client.bluray.stats.RuntimeStatsTask;
import com.taldenia.client.platform.config.AppConfig;
import com.taldenia.client.runtime.TitleChangeRelay;
import com.taldenia.client.runtime.render.SplashScreen;
import com.taldenia.client.runtime.startup.StartupManagerImpl;
import com.taldenia.client.runtime.storage.StorageManager;
import com.draratro.client.timecode.ProjectConfig;

class EngineStarter implements Runnable
{
   private final EntryPoint entryPoint;
   private final BluRayInfoImpl stateHolder;
   private final XletProperties statusHandler;
   private final StorageManager runtimeHost;
   /**
    * The application configuration. It is not the same object as entryPoint.engine, which holds
    * the TitleChangeRelay.
    */
   private final AppConfig engine;

   EngineStarter(EntryPoint entryPoint, AppConfig engine, XletProperties statusHandler, BluRayInfoImpl stateHolder,
                 StorageManager runtimeHost)
   {
      this.entryPoint = entryPoint;

      this.engine = engine;
      this.statusHandler = statusHandler;
      this.stateHolder = stateHolder;
      this.runtimeHost = runtimeHost;
   }

   public void run()
   {
      try
      {
         // A failure here is only logged, and the engine start attempts below run regardless.
         entryPoint.security.startXlet();
      }
      catch (XletStateChangeException xse)
      {
         EntryPoint.log.error("Exception caught in securityComm.startXlet(): " + xse.getMessage());
      }

      int retry = 0;

      // After the ninth failure the loop ends, and run returns with nothing beyond the logged
      // errors.
      while (retry < 9)
      {
         try
         {
            entryPoint.engine = new TitleChangeRelay(entryPoint.xletContext);

            entryPoint.engine.bindRemote();

            SplashScreen splash = new SplashScreen();
            StartupManagerImpl runtime = new StartupManagerImpl(entryPoint.xletContext, entryPoint.engine, splash);

            // Jumps stay blocked while the application is loaded and built, and are unblocked only
            // after build succeeds. An exception in between leaves this manager blocked, and the
            // next attempt creates a new one.
            runtime.setJumpsBlocked(true);

            if (engine.hasStartupModule())
            {
               entryPoint.createAndStartStartupModule(runtime, engine, entryPoint.security);
            }
            else
            {
               ProjectConfig config = ProjectConfig.getInstance();

               // With disc.unbound set, the language is configured before the language code is
               // read for loadApplication.
               if (config.getBoolean("disc.unbound"))
               {
                  EntryPoint.log.error("disc.unbound = true. Using Acme menu LU logic.");

                  runtime.configureLanguage();
               }

               String language = runtime.getLanguageCode();

               runtime.loadApplication(engine, language);
            }

            BlurayApplicationBuilder factory = new BlurayApplicationBuilder(entryPoint, new RuntimeStatsTask(), entryPoint.eventQueue, statusHandler, entryPoint.xletContext, entryPoint.engine, stateHolder, runtimeHost,
                  engine, runtime, splash, entryPoint.security);

            entryPoint.runtime = factory.build();

            runtime.setJumpsBlocked(false);

            // Marked started before start() is called, so a throw from start() triggers another
            // attempt after notifyTransitionerOfStart.
            entryPoint.notifyTransitionerOfStart();

            entryPoint.runtime.start();

            break;
         }
         catch (Exception e)
         {
            EntryPoint.log.error("Exception caught in engine start", e);
         }
         finally
         {
            retry++;
         }
      }
   }
}
