package com.taldenia.client.runtime.startup;

/**
 * Task which will instruct the ShutdownManager to shut down all critical tasks.
 */
class CriticalShutdownTask implements Runnable {
    
    /**
     * The owning StartupManager.
     */
    private final StartupManagerImpl owner;
    
    /**
     * Creates a new CriticalShutdownTask.
     *
     * @param owner The owning StartupManager.
     */
    CriticalShutdownTask(StartupManagerImpl owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // shutdownCriticalTasks throws if critical shutdown has already started. This includes the
        // run from finished when no stop was requested.
        owner.getShutdownManager().shutdownCriticalTasks();
    }
    
}
