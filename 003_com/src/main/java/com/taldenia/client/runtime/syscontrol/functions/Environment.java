/*
 * Holds the xlet context and configuration settings in static fields and derives from them the
 * org, app and disc ids, the binding-unit storage path and whether a named resource is disabled.
 * init must run before any method that reads those fields; until then both are null and those
 * methods fail.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.io.File;

import javax.tv.xlet.XletContext;

import org.bluray.ti.DiscManager;

import com.taldenia.util.ConfigProperties;

public class Environment
{
    private static ConfigProperties settings;
    private static XletContext xletContext;

    public static void init (XletContext context,
                             ConfigProperties settings)
    {
        Environment.settings = settings;
        Environment.xletContext = context;
    }

    public static XletContext getXletContext ()
    {
        return xletContext;
    }

    public static String getOrgId ()
    {
        String orgId = (String)xletContext.getXletProperty("dvb.org.id");
        return orgId;
    }

    public static String getAppId ()
    {
        String appId = (String)xletContext.getXletProperty("dvb.app.id");
        return appId;
    }

    public static String getDiscId ()
    {
        DiscManager manager = DiscManager.getDiscManager();
        return manager.getCurrentDisc().getId();
    }

    public static String getBindingUnitRoot ()
    {
        String bindingUnitRoot = System.getProperty("bluray.bindingunit.root");
        return bindingUnitRoot;
    }

    public static String getBindingUnitPath ()
    {
        String bindingUnitRoot = getBindingUnitRoot();
        StringBuffer path = new StringBuffer();
        // The path is the root, the org id and the disc id, each followed by File.separator, so
        // root R, org O and disc D give R/O/D/ where the separator is a slash.
        path.append(bindingUnitRoot).append(File.separator)
            .append(getOrgId()).append(File.separator)
            .append(getDiscId()).append(File.separator);
        return path.toString();
    }

    public static boolean isResourceDisabled (String resourceName)
    {
        int count = settings.getInt("disable.resources.count", 0);
        int profileBits = PlayerRegisters.getProfileBits();
        int disabledProfile
            = settings.getInt("disable.resource.profile", 1);

        // A profile value above the configured limit, default 1, turns off disabling entirely;
        // e.g. profile bits 3 against a limit of 1 returns false without reading the list.
        if (profileBits > disabledProfile)
            return false;

        if (count == 0)
            return false;
        
        for (int i = 0; i < count; i++)
        {
            StringBuffer key = new StringBuffer();
            key.append("disable.resource.").append(Integer.toString(i));
            
            String name = settings.getString(key.toString(), "");
            // Names are matched case-insensitively against the settings disable.resource.0 up to
            // count minus one.
            if (name.equalsIgnoreCase(resourceName))
                return true;
        }
        return false;
    }
}
