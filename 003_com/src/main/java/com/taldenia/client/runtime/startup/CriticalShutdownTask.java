package com.taldenia.client.runtime.startup;

/**
 * Task which shows the splash screen.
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
        owner.getSplash().show();
    }
    
}
