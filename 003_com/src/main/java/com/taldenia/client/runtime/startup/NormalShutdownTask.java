package com.taldenia.client.runtime.startup;

/**
 * Task which hides the splash screen.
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
        owner.getSplash().hide();
    }
    
}
