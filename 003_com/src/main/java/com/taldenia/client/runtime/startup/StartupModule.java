package com.taldenia.client.runtime.startup;

/**
 * An object that is called to enable the loading of the TV Script title.
 */
public interface StartupModule {

    /**
     * Initializes the title.
     *
     * @param startupManager The StartupManager to interface with.
     * @return A string result of the initialization.
     */
    String init(StartupManager startupManager);
    
    /**
     * Called to start loading the title.
     */
    void start();
    
    /**
     * Called when a title jump is detected, after the title has started.
     *
     * @param titleNumber The title number that was jumped to.
     */
    void titleStarted(int titleNumber);
    
    /**
     * Called when a title jump is detected, before a new title is started.
     *
     * @param titleNumber The title number that was jumped to.
     */
    void titleStopped(int titleNumber);
    
}
