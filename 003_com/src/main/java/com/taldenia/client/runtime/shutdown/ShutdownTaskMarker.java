package com.taldenia.client.runtime.shutdown;

/**
 * Marker type for the package-private constructor of ShutdownTask.
 */
class ShutdownTaskMarker {
    
    /**
     * Creates a new ShutdownTaskMarker.
     */
    ShutdownTaskMarker() {
        // Package-private, so only code in this package can create a marker.
        super();
    }
    
}
