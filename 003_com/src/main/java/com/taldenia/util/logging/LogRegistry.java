package com.taldenia.util.logging;

import com.taldenia.util.ConfigProperties;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the logging settings and outputs shared by all loggers.
 * <p>
 * Thresholds are read from the registered configuration each time a message is logged:
 * "log.level.NAME" for a logger and the loggers below it (NAME is a logger name or a package
 * prefix of it), else "log.level", else INFO. The outputs are the console, an optional log
 * file and the renderers (see Configurator).
 */
public final class LogRegistry {

    /**
     * Until register is called this is empty, so every threshold is INFO.
     */
    private static ConfigProperties config = new ConfigProperties();
    private static final List renderers = new ArrayList();
    private static final Formatter formatter = new DefaultFormatter();
    private static boolean console = true;
    private static PrintStream file;

    private LogRegistry() {
    }

    /**
     * Makes the given configuration the one the loggers read; later changes to it take effect
     * at once.
     */
    public static synchronized void register(ConfigProperties properties) {
        config = properties;
    }

    static synchronized ConfigProperties getConfig() {
        return config;
    }

    public static synchronized void addRenderer(Renderable renderer) {
        renderers.add(renderer);
    }

    static synchronized void setConsole(boolean enabled) {
        console = enabled;
    }

    static synchronized void setFile(PrintStream out) {
        if (file != null) {
            // Passing null closes the current file and stops file output.
            file.close();
        }
        file = out;
    }

    /**
     * The configured threshold of the named logger.
     */
    static synchronized Level getThreshold(String name) {
        // For "a.b.C" this checks log.level.a.b.C, then log.level.a.b, then log.level.a, then
        // log.level. A value that is not a level is skipped in favour of the next shorter key.
        String key = name;
        while (true) {
            String value = config.getProperty("log.level." + key);
            if (value != null && Level.parse(value) != null) {
                return Level.parse(value);
            }
            int dot = key.lastIndexOf('.');
            if (dot < 0) {
                break;
            }
            key = key.substring(0, dot);
        }
        Level root = Level.parse(config.getString("log.level", "INFO"));
        // An unparsable log.level also falls back to INFO.
        return root == null ? Level.INFO : root;
    }

    static void publish(String name, Level level, String message, Throwable thrown) {
        // The threshold is looked up for each message, so configuration changes apply to the very
        // next one.
        if (!level.isAtLeast(getThreshold(name))) {
            return;
        }
        long millis = System.currentTimeMillis();
        // Renderers get only the exception's toString. The stack trace goes to the console and
        // file alone.
        String text = thrown == null ? message : message + " " + thrown;
        Renderable[] targets;
        // Formatting and printing happen under the class lock, so lines from different threads do
        // not interleave. The renderer list is copied so the loop below runs without the lock.
        synchronized (LogRegistry.class) {
            String line = formatter.format(name, level, millis, text);
            if (console) {
                print(System.out, line, thrown);
            }
            if (file != null) {
                print(file, line, thrown);
            }
            targets = (Renderable[]) renderers.toArray(new Renderable[renderers.size()]);
        }
        // Renderers are called outside the lock, since they may take locks of their own.
        for (int i = 0; i < targets.length; i++) {
            targets[i].logEntry(name, level, millis, text);
        }
    }

    private static void print(PrintStream out, String line, Throwable thrown) {
        out.println(line);
        if (thrown != null) {
            thrown.printStackTrace(out);
        }
        out.flush();
    }
}
