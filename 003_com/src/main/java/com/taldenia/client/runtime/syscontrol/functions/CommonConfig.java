/*
 * Loads common.properties from the class path once, on first use, and answers whether a resource
 * file name or a language name appears in the lists it declares. Both lists are filled from
 * numbered keys whose count is itself a property. Every public query calls load first, so callers
 * need no setup.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class CommonConfig
{
    static Properties properties = new Properties();
    static boolean loaded = false;
    static ArrayList resourceNames = new ArrayList();
    static ArrayList languageNames = new ArrayList();

    public static void load ()
    {
        try
        {
            if (loaded)
                return;

            // The flag is set before the stream is opened, so a missing file or a failed parse is
            // not retried, and the lists keep whatever was added so far.
            loaded = true;

            Class clazz = CommonConfig.class;

            ClassLoader loader = clazz.getClassLoader();

            InputStream stream = loader.getResourceAsStream ("common.properties");
            if (stream == null)
            {
                Log.logMessage ("Config: failed to open stream: common.properties");
                return;
            }

            properties.load (stream);

            loadLanguages ();
            loadResources ();
        }
        catch (Throwable t)
        {
            Log.logMessage ("Config: "+t.getMessage());
        }
    }

    public static boolean isCommonResource (String name)
    {
        load ();

        int pos = name.lastIndexOf ('/');
        // Only the part after the last slash is compared: "img/a.png" becomes "a.png", while a
        // slash at position 0 leaves the name unchanged.
        name = pos > 0 ? name.substring (pos+1) : name;
        
        return resourceNames.contains (name);
    }

    public static boolean isCommonLanguage (String name)
    {
        load ();
        return languageNames.contains (name);
    }

    private static void loadLanguages ()
    {
        int count = getInt ("common.lang.count");
        for (int i = 0; i < count; i++)
        {
            String name = "common.lang."+Integer.toString (i);
            String value = getString (name);

            languageNames.add (value);
        }
    }

    private static void loadResources ()
    {
        int count = getInt ("common.count");

        for (int i = 0; i < count; i++)
        {
            String name = "common."+Integer.toString (i);
            String value = getString (name);
            resourceNames.add (value);
        }
    }

    /**
     * A missing or non-numeric count gives -1, which makes the loading loops run zero times.
     */
    private static int getInt (String name)
    {
        try
        {
            String valueString = getString (name);
            return Integer.parseInt (valueString);
        }
        catch (Throwable t)
        {
            return -1;
        }
    }

    private static String getString (String name)
    {
        try
        {
            String valueString = properties.getProperty (name);
            // Missing keys come back empty and trimmed values are returned otherwise, so a gap in
            // the numbered entries still adds an empty name.
            return valueString != null ? valueString.trim() : "";
        }
        catch (Throwable t)
        {
            return "";
        }
    }

}
