package com.draratro.client.chapter;

import java.io.InputStream;
import java.util.Properties;

import com.taldenia.client.runtime.syscontrol.b.ErrorLog;
import com.taldenia.client.runtime.syscontrol.b.aq;

/**
 * A base class used for reading properties files.
 *
 */
public abstract class ConfigBase
{
    /**
     * Properties are read once from a resource found through aq's class loader. Each lookup loads
     * on first use.
     */
    private   Properties properties = new Properties();
    private   boolean    loaded     = false;

    /**
     * Returns the name of the file containing the properties.
    *
     * @return the filename
     */
    abstract public String getFileName();

    /**
     * Loads the properties file.
    *
     */
    public void load()
    {
        try {
            if (loaded)
                return;

            //mark as loaded immediately so load() doesnt get called in exceptions below.
            loaded = true;

            // the file is read as a resource of the runtime's class loader
            Class c = aq.class;
            ClassLoader classLoader = c.getClassLoader();
            InputStream is = classLoader.getResourceAsStream(getFileName());

            // loaded is already set, so a missing or unreadable resource is never retried. Every
            // later lookup sees an empty or partly read set.
            if (is == null) {
                ErrorLog.log("Config: failed to open stream: " + getFileName());
                return;
            }

            // Load list of properties
            properties.load(is);
        }
        catch (Throwable t) {
            ErrorLog.log("Config: " + t.getMessage());
        }

    }//end load

    /**
     * Returns true if the specified key is in hash table.
     *
     * @return True if the specified key is in hash table.
     */
    public boolean hasProperty(String key)
    {
        try {
            if (!loaded) load();
            // True for any present key, even one with a blank value.
            return (properties.getProperty(key) != null);
        } catch (Throwable t) {}
        return false;
    }//end hasProperty

    /**
     * Returns a string containing the of the key's value.
     * The value is empty if the key is not found.
     *
     * @return string containing the key's value.
     */
    public String getString(String pKey)
    {
        try {
            if (!loaded) load();
            // Values are trimmed. A missing key and a blank value both give "".
            String value = properties.getProperty(pKey);
            if (value != null)
                return value.trim(); // returns key's value
            else
                return "";
        } catch (Throwable t) {}
        return "";
    }//end getString

    /**
     * Returns true if the value is "true" (case insensitive).
     * Returns false otherwise (non-existent key or value).
     *
     * @return true if the value is "true"
     */
    public boolean getBoolean(String pKey) {
        // Because the value is trimmed first, " TRUE " counts as true.
        return getString(pKey).equalsIgnoreCase("true");
    }//end getBoolean

    /**
     * Returns an integer representation of the value.
     * Returns 0 if the value cannot be converted to an integer.
     *
     * @return the integer value, or 0
     */
    public int getInt(String pKey) {
        try {
            if (!loaded) load();
            // The trimmed value is parsed, so " 42 " gives 42. A missing or non-numeric value
            // gives 0.
            return Integer.parseInt(getString(pKey));
        } catch (Throwable t) {}
        return 0;
    }//end getInt
}//end class ConfigBase
