package com.taldenia.client.platform.property;

/**
 * Reads the platform properties from the Java system properties.
 */
public class SystemPropertyReader implements PropertyReader {

    public String getProperty(String key) {
        return System.getProperty(key);
    }
}
