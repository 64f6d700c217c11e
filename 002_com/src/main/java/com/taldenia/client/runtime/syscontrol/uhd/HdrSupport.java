/*
 * Static helpers for HDR control: reading player status register 25, testing its top bit as the
 * tone-mapping capability flag, and fetching the HDRMetadataControl from a player. The control
 * class is resolved by name on first use and cached in a static field that all callers share.
 */
package com.taldenia.client.runtime.syscontrol.uhd;

import javax.media.Control;
import javax.media.Controller;
import javax.media.Player;

import org.bluray.system.RegisterAccess;
import org.blurayx.uhd.media.HDRMetadataControl;

public class HdrSupport
{
    static Class hdrControlClass;

    public static boolean isToneMappingCapable()
    {
        // the top bit of PSR 25 flags player tone-mapping control support
        int hdrPsr = getHdrPsr();
        // Shifting right by 31 and masking isolates bit 31; for example, 0x80000000 gives 1 and
        // 0x7FFFFFFF gives 0.
        return ((hdrPsr >> 31) & 1) == 1;
    }

    public static int getHdrPsr()
    {
        return readPsr(25);
    }

    public static HDRMetadataControl getHdrControl(Player player)
    {
        Class cls = hdrControlClass;
        if (cls == null)
        {
            cls = loadClass("org.blurayx.uhd.media.HDRMetadataControl");
            hdrControlClass = cls;
        }
        // The control is requested by its fully qualified class name, and the result is cast
        // without a type check.
        Control hdrControl = ((Controller) player).getControl(cls.getName());
        return (HDRMetadataControl) hdrControl;
    }

    private static int readPsr(int index)
    {
        return RegisterAccess.getInstance().getPSR(index);
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e1)
        {
            // A missing class surfaces as NoClassDefFoundError, which is an Error, so callers that
            // catch only Exception do not intercept it.
            throw new NoClassDefFoundError(e1.getMessage());
        }
    }
}
