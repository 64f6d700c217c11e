package com.taldenia.util.logging;

import com.taldenia.util.ConfigProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Sets up logging from the client configuration. Keys:
 * <ul>
 * <li>log.level, log.level.NAME: thresholds (TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF);</li>
 * <li>log.console: false turns off the console output (default true);</li>
 * <li>log.file: a file that log lines are appended to, resolved by the resolver;</li>
 * <li>log.renderers: comma separated names of Renderable classes with a public no-argument
 * constructor, created and given every log entry.</li>
 * </ul>
 */
public class Configurator {

    private final ConfigProperties properties;
    private final ResolverAdapter resolver;

    public Configurator(ConfigProperties properties, ResolverAdapter resolver) {
        this.properties = properties;
        this.resolver = resolver;
    }

    /**
     * Every level value is checked before anything is registered, so a bad level changes nothing.
     */
    public void apply() throws ConfigException {
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.equals("log.level") || key.startsWith("log.level.")) {
                String value = properties.getProperty(key);
                // Level.parse trims and ignores case, so " warn " is accepted.
                if (Level.parse(value) == null) {
                    throw new ConfigException("Unknown log level \"" + value + "\" for " + key);
                }
            }
        }
        // From here on, a failing file or renderer throws after the configuration and console
        // setting have already taken effect.
        LogRegistry.register(properties);
        LogRegistry.setConsole(properties.getBoolean("log.console", true));

        String fileName = properties.getString("log.file", "");
        if (fileName.length() > 0) {
            String path = resolver.resolve(fileName).getPath();
            try {
                // Opened for appending with auto-flush. setFile closes any file set earlier.
                LogRegistry.setFile(new PrintStream(new FileOutputStream(path, true), true));
            } catch (IOException ex) {
                throw new ConfigException("Cannot open log file " + path, ex);
            }
        }

        // Both comma and space split names, so "a, b" gives two. An empty value gives none.
        StringTokenizer names = new StringTokenizer(properties.getString("log.renderers", ""), ", ");
        while (names.hasMoreTokens()) {
            String className = names.nextToken();
            try {
                // Each call to apply adds new instances, so applying twice registers every
                // renderer twice. If one renderer fails, those created before it stay added.
                LogRegistry.addRenderer((Renderable) Class.forName(className).newInstance());
            } catch (Exception ex) {
                throw new ConfigException("Cannot create log renderer " + className, ex);
            }
        }
    }
}
