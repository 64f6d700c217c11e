/*
 * Checks that loadConfigurationAndInitLogging reads the file named by the config Xlet argument
 * through the storage manager, and that an Xlet argument with the same key overrides the file's
 * value.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.property.PropertyLookup;
import com.taldenia.client.runtime.storage.StorageManager;
import com.taldenia.util.ConfigProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class EntryPointConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void xletArgumentOverridesConfigFile() throws Exception {
        final File cfg = tmp.newFile("client.cfg");
        FileOutputStream out = new FileOutputStream(cfg);
        // The file sets app.resdir.file, which no argument overrides, and debug.showFatal=true,
        // which the argument contradicts.
        out.write("# test settings\napp.resdir.file=file:///JAR/eng/RESDIR.QCD\ndebug.showFatal=true\n".getBytes("ISO-8859-1"));
        out.close();

        final Map requested = new HashMap();
        StorageManager storage = new StorageManager() {
            // Records every URL asked for and hands back the temp file whatever the URL, so the
            // test can check which path was requested.
            public File getFile(String url) {
                requested.put(url, url);
                return cfg;
            }
        };
        final Map args = new HashMap();
        args.put("config", "file:///VFS/test/client.cfg");
        args.put("debug.showFatal", "false");
        PropertyLookup lookup = new PropertyLookup() {
            public String getProperty(String key) {
                return (String) args.get(key);
            }
            public String resolveProperty(String key) {
                return (String) args.get(key);
            }
            public Map getProperties() {
                return args;
            }
        };

        ConfigProperties config = EntryPoint.loadConfigurationAndInitLogging(storage, lookup, BlurayConstants.CONFIG_PATH);

        assertEquals(true, requested.containsKey("file:///VFS/test/client.cfg"));
        assertEquals("file:///JAR/eng/RESDIR.QCD", config.getString("app.resdir.file", null));
        // The default true is passed, so false can only come from the debug.showFatal argument
        // beating the file's true.
        assertEquals(false, config.getBoolean("debug.showFatal", true));
    }
}
