package com.taldenia.client.runtime.startup;

/**
 * Task which will instruct the ShutdownManager to shut down all normal tasks.
 */
class NormalShutdownTask implements Runnable {
    
    /**
     * The owning StartupManager.
     */
    private final StartupManagerImpl owner;
    
    /**
     * Creates a new NormalShutdownTask.
     *
     * @param owner The owning StartupManager.
     */
    NormalShutdownTask(StartupManagerImpl owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // shutdownNormalTasks throws if normal shutdown has already started, so this task may run
        // only once per manager.
        owner.getShutdownManager().shutdownNormalTasks();
    }
    
}
