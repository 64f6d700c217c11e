/*
 * Static helpers over the BD-J platform. They build file system roots from system properties,
 * select a service through the stored Xlet context, and pack three-character codes into integers.
 * They also read and write the player's general and status registers. selectService needs
 * setXletContext to have been called first, because it asks for the service context of the stored
 * context. Several checks read fields of PSR 31 and PSR 2 by shifting and masking, and Config uses
 * getProfileBits.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.io.File;

import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;

/**
 * This is a bluray specific class.
 *
 * This class uses the BD-J Xlet API for setting and retrieving
 * register values.
 */
public class PlayerRegisters {

    /**
     * Set by setXletContext and stays null until then; selectService hands it to
     * ServiceContextFactory.
     */
    private static XletContext xletContext = null;

    public static void setXletContext(XletContext context) {
        PlayerRegisters.xletContext = context;
    }

    public static String getBdmvPath() {
        return System.getProperty("bluray.vfs.root") +
            File.separator +
            "BDMV" +
            File.separator;
    }

    public static String getPlaylistPath() {
        return System.getProperty("bluray.vfs.root") +
            File.separator +
            "BDMV" +
            File.separator +
            "PLAYLIST" +
            File.separator;
    }

    /**
     * Joins the persistent root, org id and app id, each followed by a separator, so callers can
     * append file names directly.
     */
    public static String getPersistentPath() {
        return System.getProperty("dvb.persistent.root") +
            File.separator +
            Environment.getOrgId() + File.separator +
            Environment.getAppId() + File.separator;
    }

    public static String getDiscId() {
        return Environment.getOrgId();
    }

    public static String getDiscTitle() {
        return Environment.getAppId();
    }

    public static String getPersistentSubpath() {
        return Environment.getDiscId();
    }

    /**
     * Builds a BD locator from pid, resolves it through SIManager and selects that service in the
     * Xlet's service context; any failure is only logged.
     */
    public static void selectService(int pid) {
        try {
            SIManager si = SIManager.createInstance();
            BDLocator locator = new BDLocator(null, pid, -1);
            Service svc = si.getService(locator);
            ServiceContextFactory fac = ServiceContextFactory.getInstance();
            ServiceContext svcContext = fac.getServiceContext(xletContext);
            svcContext.select(svc);
        }
        catch (Throwable ex) {
            Log.logError(ex.getMessage());
        }
    }

    /**
     * Inverse of stringToInt for the low 24 bits: 0x414243 gives the chars 0x41, 0x42 and 0x43,
     * and the top byte is dropped.
     */
    public static String intToString(int code) {
        StringBuffer buf = new StringBuffer();
        char a = (char) ((code >> 16) & 0xFF);
        char b = (char) ((code >> 8) & 0xFF);
        char c = (char) (code & 0xFF);
        buf.append(a);
        buf.append(b);
        buf.append(c);
        return buf.toString();
    }

    /**
     * Packs the first three chars, each masked to 8 bits, into one int. Null or fewer than three
     * chars gives -1, and any extra chars are ignored.
     */
    public static int stringToInt(String text) {
        if (text == null || text.length() < 3) {
            return -1; // invalid
        }
        else {
            int a = ((int)text.charAt(0) & 0xFF);
            int b = ((int)text.charAt(1) & 0xFF);
            int c = ((int)text.charAt(2) & 0xFF);
            return (a << 16) | (b << 8) | c;
        }
    }

    /**
     * Returns bits 16 to 19 of PSR 31, a value from 0 to 15.
     */
    public static int getProfileBits() {
        int data = getPsr(31);
        return ((data >> 16) & 0xF);
    }

    public static int getGpr(int n) {
        return RegisterAccess.getInstance().getGPR(n);
    }

    public static void setGpr(int n, int value) {
        RegisterAccess.getInstance().setGPR(n, value);
    }

    public static int getPsr(int n) {
        return RegisterAccess.getInstance().getPSR(n);
    }

    public static int getPsr2LowBits() {
        return getPsr(2) & 0xFFF;
    }

    public static boolean isPsr2HighBitSet() {
        int data = getPsr(2);
        int low12bits = data & 0xFFF;
        // Widening to long through 0xFFFFFFFFL stops bit 31 from sign-extending, so the shift
        // leaves exactly 0 or 1.
        long high = ((data & 0xFFFFFFFFL) & 0x80000000L) >> 31;
        // bit 31 of PSR 2
        return high == 1L;
    }

    /**
     * True only when the low 16 bits of PSR 31 equal 0x300 exactly.
     */
    public static boolean isVideoModeEnabled() {
        return (RegisterAccess.getInstance().getPSR(31) & 0xFFFF) == 0x300;
    }

    /**
     * Requires PSR 31 to have profile bits 16 to 19 all zero, bit 20 zero, and low 16 bits of at
     * least 0x300. For example, 0x00000310 passes, while 0x00010300 fails on the profile bits. Any
     * exception reads as not ready.
     */
    public static boolean isPlayerReady() {
        try {
            int data = RegisterAccess.getInstance().getPSR(31);
            int profileBits = (data >> 16) & 0xF;
            boolean reservedZero = ((data >> 20) & 1) == 0;
            boolean mode = (data & 0xFFFF) >= 0x300; // minimum value of 0x300

            return profileBits == 0 && reservedZero && mode;
        }
        catch (Throwable t) {
            return false;
        }
    }

    public static boolean isDynamicRangeConversionEnabled() {
        if (!isVideoModeEnabled()) {
            return false;
        }
        try {
            // A missing property makes equals throw on null, and the catch maps that to false.
            return System.getProperty("bluray.DynamicRangeConversion.Level").equals("1");
        }
        catch (Throwable t) {
            return false;
        }
    }

}
