package com.taldenia.client.runtime.startup;

/**
 * Task which will start the StartupModule.
 */
class StartModuleTask implements Runnable {
    
    /**
     * StartupModule that will be instructed to start.
     */
    private final StartupModule module;
    
    /**
     * Owning StartupManagerImpl.
     */
    private final StartupManagerImpl owner;
    
    /**
     * Creates a new StartModuleTask.
     *
     * @param owner The owning StartupManagerImpl.
     * @param module The StartupModule to start.
     */
    StartModuleTask(StartupManagerImpl owner, StartupModule module) {
        super();
        // owner is stored but not read by run.
        this.owner = owner;
        this.module = module;
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Runs on whatever thread executes this task, not the thread that called start.
        module.start();
    }
    
}
