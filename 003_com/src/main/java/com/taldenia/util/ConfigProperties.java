package com.taldenia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Client settings: "key=value" lines of a properties file, with typed getters that fall back to a
 * default when a key is missing or its value does not parse.
 */
public class ConfigProperties extends Properties {

    public ConfigProperties() {
        super();
    }

    /**
     * Adds the settings of a properties file; keys already set are replaced.
     */
    public void load(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Properties.load reads ISO 8859-1. For the same key, a later file overrides an
            // earlier one.
            load(in);
        } finally {
            // Closed even when reading fails.
            in.close();
        }
    }

    public String getString(String key, String defaultValue) {
        String value = getProperty(key);
        // The value is trimmed, so trailing blanks in the file do not count.
        return value == null ? defaultValue : value.trim();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        // Only true or false, in any case, count. Values such as yes or 1 give the default.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // "0x10" or "1.5" does not parse and falls back to the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
