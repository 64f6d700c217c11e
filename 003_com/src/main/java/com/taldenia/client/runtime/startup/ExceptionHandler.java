package com.taldenia.client.runtime.startup;

import com.taldenia.client.platform.ErrorScreen;

/**
 * Displays an error screen when an exception occurs in the title loader.
 */
class ExceptionHandler implements com.taldenia.util.ExceptionHandler {
    
    /**
     * Creates a new ExceptionHandler.
     */
    private ExceptionHandler() {
        // Private, so other code reaches it only through the package-private constructor.
        super();
    }
    
    /**
     * Creates a new ExceptionHandler.
     * 
     * @param marker Not used.
     */
    ExceptionHandler(StartModuleTask marker) {
        // The argument is ignored and may be null, as StartupManagerImpl passes it.
        this();
    }
    
    /**
     * @see com.taldenia.util.ExceptionHandler
     * #handle(java.lang.Throwable)
     */
    public void handle(Throwable thrown) {
        
        // Every error passed in shows an error screen. Nothing is rethrown or logged here.
        final ErrorScreen errorScreen = 
            new ErrorScreen(thrown);
        errorScreen.show();
        
    }
    
}
