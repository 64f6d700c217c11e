/*
 * Runs the engine start sequence. It first starts the security communication xlet, then tries up
 * to nine times to build the title-change broadcaster, startup manager and runtime, storing each
 * on the EntryPoint. It starts the runtime on the first attempt that completes. Title jumps stay
 * blocked while startup code runs and the runtime is built.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.bluray.system.BlurayContext;
import com.taldenia.client.bluray.system.BlurayState;
import com.taldenia.client.platform.config.ApplicationConfig;
import com.taldenia.client.runtime.RemoteTitleBroadcaster;
import com.taldenia.client.runtime.env.RuntimeEnvironment;
import com.taldenia.client.runtime.state.StartupCallbacks;
import com.taldenia.client.runtime.startup.StartupManagerImpl;

import javax.tv.xlet.XletStateChangeException;

class EngineStarter implements Runnable {

    private final EntryPoint entryPoint;
    private final ApplicationConfig platform;
    private final BlurayState bluray;
    private final BlurayContext taskCallback;
    private final RuntimeEnvironment runtime;

    EngineStarter(EntryPoint entryPoint,
                  ApplicationConfig platform,
                  BlurayState bluray,
                  BlurayContext taskCallback,
                  RuntimeEnvironment runtime) {
        this.entryPoint = entryPoint;
        this.platform = platform;
        this.bluray = bluray;
        this.taskCallback = taskCallback;
        this.runtime = runtime;
    }

    public void run() {
        try {
            // A failure here is only logged, and the retry loop still runs.
            entryPoint.securityComm.startXlet();
        } catch (XletStateChangeException e) {
            EntryPoint.log.warn("Exception caught in securityComm.startXlet(): " + e.getMessage());
        }

        // keep looking until it's ok...
        for (int i = 0; i < 9; i++) {
            try {
                // local callback handler for remote title start/stop notification
                entryPoint.listeners = new RemoteTitleBroadcaster(entryPoint.bdj);
                entryPoint.listeners.start();

                StartupCallbacks callbacks = new StartupCallbacks();

                StartupManagerImpl startup =
                        new StartupManagerImpl(entryPoint.bdj, entryPoint.listeners, callbacks);

                // Ensure no startup-triggered jumps are processed yet
                startup.setTitleJumpBlocked(true);

                // run any startup code
                if (platform.hasStartupModule()) {
                    // With a startup module, the EntryPoint drives startup; otherwise the
                    // application is loaded directly in the language the startup manager reports.
                    entryPoint.initiateStartupProcedure(startup, platform, entryPoint.securityComm);
                } else {
                    String languageCode = startup.getLanguageCode();
                    startup.loadApplication(platform, languageCode);
                }

                // complete bluray setup (includes building the Runtime)
                final BlurayBootstrap bootstrap =
                        new BlurayBootstrap(entryPoint, entryPoint.manager, entryPoint.gtasks, bluray,
                                            entryPoint.bdj, entryPoint.listeners, taskCallback,
                                            runtime, platform, startup, callbacks,
                                            entryPoint.securityComm);
                entryPoint.coreRuntime = bootstrap.createRuntime();

                // allow jumps again
                startup.setTitleJumpBlocked(false);

                // Jumps are unblocked only once the runtime exists, and started listeners are
                // notified before the runtime itself starts.
                entryPoint.notifyStarted();

                // start the runtime
                entryPoint.coreRuntime.start();
                // Leaves the retry loop after the first attempt that gets this far.
                break;

            } catch (Exception e) {
                EntryPoint.log.warn("Exception caught in engine start", e);
            }
        }
    }
}
