/*
 * Lazily loads config.properties from the class path into a static Properties table and offers
 * typed getters over it. Each getter that reads the table calls loadConfig first if nothing has
 * been loaded yet. loadConfig marks the table as loaded before it opens the stream, so a missing
 * or unreadable file is tried only once and every key then reads as absent. getResourceProfile
 * combines this table with the player's status register.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read once from config.properties on the class path.
 */
public class Config {
    static Properties properties = new Properties();
    /**
     * Set to true before loading is attempted, so a failed load is never retried.
     */
    static boolean loaded = false;
    /**
     * A negative value means the profile has not been computed yet.
     */
    static int resourceProfile = -1;

    public static void loadConfig() {
        try {
            if (loaded) {
                return;
            }

            loaded = true;

            InputStream is = Config.class.getClassLoader().getResourceAsStream("config.properties");
            if (is == null) {
                Log.logMessage("Config: failed to open stream: config.properties");
                return;
            }
            properties.load(is);
        }
        catch (Throwable ex) {
            Log.logMessage("Config: " + ex.getMessage());
            return;
        }
    }

    /**
     * Computes the profile once and caches it: it starts from PlayerRegisters.getProfileBits and
     * is replaced by resource.profile when that key exists. A non-numeric property value becomes
     * 0, and a negative one leaves the cache unset so it is recomputed on the next call.
     */
    public static int getResourceProfile() {
        if (resourceProfile < 0) {
            resourceProfile = PlayerRegisters.getProfileBits();
            if (hasProperty("resource.profile")) {
                resourceProfile = getIntProperty("resource.profile");
            }
        }
        return resourceProfile;
    }

    public static boolean hasProperty(String str) {
        try {
            if (!loaded) {
                loadConfig();
            }
            return properties.getProperty(str) != null;
        }
        catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Values are trimmed, and an absent key or any failure gives "", so callers cannot tell a
     * missing key from an empty one.
     */
    public static String getProperty(String str) {
        try {
            if (!loaded) {
                loadConfig();
            }
            String prop = properties.getProperty(str);
            if (prop != null) {
                return prop.trim();
            }
            return "";
        }
        catch (Throwable ex) {
            return "";
        }
    }

    /**
     * Compares the trimmed value ignoring case, so " TRUE " counts as true.
     */
    public static boolean getBooleanProperty(String str) {
        return getProperty(str).equalsIgnoreCase("true");
    }

    /**
     * Returns 0 for a missing key or for a value that Integer.parseInt rejects; for example,
     * "12abc" gives 0.
     */
    public static int getIntProperty(String str) {
        try {
            if (!loaded) {
                loadConfig();
            }
            return Integer.parseInt(getProperty(str));
        }
        catch (Throwable ex) {
            return 0;
        }
    }

}
