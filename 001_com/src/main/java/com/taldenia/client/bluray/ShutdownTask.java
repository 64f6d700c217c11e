/*
 * A task callback that shuts the platform down and then destroys the code module manager, in that
 * order; if platform shutdown throws, the manager is not destroyed.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.PlatformLifecycle;
import com.taldenia.client.runtime.codemodule.CodeModuleManager;
import com.taldenia.client.runtime.tasks.TaskCallback;

class ShutdownTask implements TaskCallback {

    private final BlurayBootstrap bluray;
    private final PlatformLifecycle platform;
    private final CodeModuleManager timer;

    ShutdownTask(BlurayBootstrap bluray,
                 PlatformLifecycle platform,
                 CodeModuleManager timer) {
        this.bluray = bluray;
        this.platform = platform;
        this.timer = timer;
    }


    public void execute() {
        platform.shutdown();
        timer.destroy();
    }
}
