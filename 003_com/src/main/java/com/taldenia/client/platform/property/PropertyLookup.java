package com.taldenia.client.platform.property;

import java.util.Map;

/**
 * Properties of a running application: its own properties and the key=value arguments it was
 * started with.
 */
public interface PropertyLookup {

    /**
     * Returns the application property, or null if it is undefined.
     */
    String getProperty(String key);

    /**
     * Returns the value given for the key in the arguments, or null if no argument names it.
     */
    String resolveProperty(String key);

    /**
     * Returns every argument as a key to value map of Strings.
     */
    Map getProperties();
}
