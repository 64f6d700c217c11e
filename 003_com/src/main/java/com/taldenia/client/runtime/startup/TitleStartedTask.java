package com.taldenia.client.runtime.startup;

/**
 * Task which will notify the StartupModule that a title has started.
 */
class TitleStartedTask implements Runnable {
    
    /**
     * The StartupManager to call back to.
     */
    private final StartupManagerImpl owner;
    
    /**
     * The title index that was jumped to.
     */
    private final int titleIndex;
    
    /**
     * Creates a new TitleStartedTask.
     *
     * @param owner The StartupManager to call back to.
     * @param titleIndex The title to notify for.
     */
    TitleStartedTask(StartupManagerImpl owner, int titleIndex) {
        // Captures the title now, so the later notification reports the title from the event, not
        // the current one.
        super();
        this.owner = owner;
        this.titleIndex = titleIndex;
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        
        // The module is read when the task runs, so a module set after submission is still
        // notified. With no module, the notification is skipped.
        final StartupModule module = owner.getStartupModule();
        if (module != null) {
            module.titleStarted(titleIndex);
        }
        
    }
    
}
