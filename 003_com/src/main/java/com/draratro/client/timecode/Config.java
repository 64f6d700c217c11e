package com.draratro.client.timecode;

import com.taldenia.client.runtime.syscontrol.functions.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * This class loads a properties file from the jar from the path
 * returned by getConfigFileName().  If the file cannot be
 * found then there is nothing to read from.
 */

public abstract class Config {

    private Properties properties = new Properties();
    private boolean loaded;

    /**
     * Override this function to specify the path that the properties
     * file will be loaded from.
     */
    public abstract String getConfigFileName();

    public Config()
    {
	this.loaded = false;
    }
	
	
    public void load()
    {
	    try {	
		    if (this.loaded) return;

		    // loaded is set before reading, so a failed load is never retried and leaves the
		    // properties empty.
		    this.loaded = true;

		    // configClass is cached in a static field after the first lookup.
		    InputStream propsFile =  configClass==null ?
			     (configClass = Config.class).getClassLoader().getResourceAsStream( this.getConfigFileName() )
			     : configClass.getClassLoader().getResourceAsStream( this.getConfigFileName() );

		    if (propsFile == null) {
			Log.logMessage("Config: failed to open stream: " + this.getConfigFileName() );
			return;
		    }
		    properties.load( propsFile );
	    } catch (Throwable ee) {
		    Log.logMessage("Config: " + ee.getMessage());
	    }

    }

	/**
	 * Used to see if property exists.
	 */
	public boolean hasKey(String propertyName)
	{
		try {
			if (!this.loaded) this.load();
			return this.properties.getProperty(propertyName) != null;
		} catch (Throwable ex) {
			;
		}
		return false;
	}

    public String getString(String propertyName)
    {
	    try {
		if (!this.loaded) this.load();
		// Values are trimmed. A missing key or any error gives "", never null.
		String prop = this.properties.getProperty(propertyName);
		if (prop != null)
		    	return prop.trim();
		return "";
		} catch (Throwable ex) {
		}
		return "";
    }

    public boolean getBoolean(String propertyName)
    {
	    return this.getString(propertyName).equalsIgnoreCase("true");
    }


    public int getInt(String propertyName)
    {
	    try {
		    if (!this.loaded) this.load();
		    // A missing or non-numeric value gives 0.
		    return Integer.parseInt( this.getString(propertyName) );
	    } catch (Throwable ex) {
		    return 0;
	    }
    }


    static Class configClass;
    static Class loadClass(String for_nameOfClass)
    {
	    try {
		    return Class.forName( for_nameOfClass );
	    } catch(java.lang.ClassNotFoundException ee) {
		// A missing class is turned into an error, which load() catches and logs.
		throw new NoClassDefFoundError(ee.getMessage());
            }
    }
    
}
