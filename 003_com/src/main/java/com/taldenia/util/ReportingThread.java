package com.taldenia.util;

import com.taldenia.client.platform.ErrorScreen;
import com.taldenia.util.logging.Logger;

/**
 * A thread that runs a task and reports any failure that escapes it: always to the logger and,
 * when asked, on the error screen (which never returns), so that a fatal failure is seen on the
 * player too.
 */
public class ReportingThread extends Thread {

    private final Runnable task;
    private final Logger log;
    private final boolean showOnScreen;

    public ReportingThread(Runnable task, String name, Logger log, boolean showOnScreen) {
        super(name);
        this.task = task;
        this.log = log;
        this.showOnScreen = showOnScreen;
    }

    public void run() {
        try {
            task.run();
        } catch (Throwable t) {
            log.fatal("Uncaught failure in thread " + getName(), t);
            if (showOnScreen) {
                show(t);
            }
        }
    }

    private void show(Throwable failure) {
        try {
            new ErrorScreen(failure).show();
        } catch (Throwable t) {
            log.error("Could not show the failure on screen", t);
        }
    }
}
