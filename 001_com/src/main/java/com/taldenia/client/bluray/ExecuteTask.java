/*
 * Adapts a system-control task to the TaskCallback interface, so executing the callback calls the
 * task's run method directly on the calling thread.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.runtime.syscontrol.tasks.SysControlTask;
import com.taldenia.client.runtime.tasks.TaskCallback;

class ExecuteTask implements TaskCallback {

    private final BlurayBootstrap bluray;
    private final SysControlTask syscontrolTask;

    ExecuteTask(BlurayBootstrap bluray,
                       SysControlTask syscontrolTask) {
        this.bluray = bluray;
        this.syscontrolTask = syscontrolTask;
    }

    public void execute() {
        syscontrolTask.run();
    }
}
