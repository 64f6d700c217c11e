package com.taldenia.client.bluray.stats;

import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.util.ConfigProperties;
import com.taldenia.util.logging.ConfigException;
import com.taldenia.util.logging.Configurator;
import com.taldenia.util.logging.ResolverAdapter;

import java.io.PrintStream;

/**
 * Applies the logging configuration.
 */
public class LogConfigurator {

    /**
     * Apply configuration from the properties.
     * @param storage Storage used to resolve file names
     * @param properties Configuration
     */
    public static void configure(Storage storage, ConfigProperties properties) {
        applyConfig(storage, properties);
    }

    private static void applyConfig(Storage storage, ConfigProperties p) {
        // Configuration errors are reported, not thrown.
        try {
            PathResolver resolveAdapter = new PathResolver(storage);
            // The storage resolver is adapted so that file names in the configuration resolve
            // through the application storage.
            new Configurator(p, new ResolverAdapter(resolveAdapter)).apply();
        }
        catch (ConfigException ex) {
            // A bad configuration is printed to stderr and does not stop the caller.
            printError(System.err, ex);
        }
    }
    
    public static StatsOverlay getOverlay() {
        return StatsOverlay.getInstance();
    }

    private static void printError(final PrintStream out, ConfigException e) {
        out.println("Error applying logging configuration:");
        e.printStackTrace(out);
    }

}
