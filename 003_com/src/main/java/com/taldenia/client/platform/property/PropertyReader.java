package com.taldenia.client.platform.property;

/**
 * Reads properties of the platform the application runs on.
 */
public interface PropertyReader {

    /**
     * Returns the property, or null if it is undefined.
     */
    String getProperty(String key);
}
