/*
 * Reads the client version once from the "version" key of the onq-cver.txt properties resource,
 * found through this class's class loader, and caches it in a static field.
 */
package com.taldenia.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VersionInfo {
    private static String version = "<?>";
    static Class clientClass;

    public static String getVersion() {
        // The "<?>" marker means not yet read or unavailable, so a missing resource or a failed
        // read is tried again on the next call.
        if ("<?>".equals(version)) {
            try {
                version = readVersionFile();
            } catch (Exception e) {
                version = "<?>";
            }
        }

        return version;
    }

    private static String readVersionFile() throws IOException {
        // The class is resolved once through loadClass and cached in clientClass, and the resource
        // is then looked up through that class's loader.
        InputStream input = (clientClass != null ? clientClass : (clientClass = loadClass("com.taldenia.client.VersionInfo"))).getClassLoader().getResourceAsStream("onq-cver.txt");
        if (input == null) {
            return "<?>";
        } else {
            Properties props = new Properties();
            props.load(input);
            String v = props.getProperty("version");
            return v;
        }
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
