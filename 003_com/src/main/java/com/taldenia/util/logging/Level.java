package com.taldenia.util.logging;

/**
 * A named severity. A logger passes a message on when its level is at least the threshold
 * configured for the logger.
 */
public class Level {

    /**
     * A level's rank is its index here: TRACE 0, INFO 2, OFF 6. A threshold of OFF only passes
     * messages logged at OFF itself.
     */
    private static final String[] NAMES = {"TRACE", "DEBUG", "INFO", "WARN", "ERROR", "FATAL", "OFF"};

    public static final Level TRACE = new Level("TRACE");
    public static final Level DEBUG = new Level("DEBUG");
    public static final Level INFO = new Level("INFO");
    public static final Level WARN = new Level("WARN");
    public static final Level ERROR = new Level("ERROR");
    public static final Level FATAL = new Level("FATAL");
    public static final Level OFF = new Level("OFF");

    private final String name;
    private final int rank;

    /**
     * A level named like a standard one has its rank; any other name ranks as INFO.
     */
    public Level(String name) {
        this.name = name;
        int r = rankOf(name);
        // 2 is the index of INFO.
        this.rank = r < 0 ? 2 : r;
    }

    private static int rankOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the standard level of that name, or null when there is none.
     */
    public static Level parse(String name) {
        // Each call returns a new instance named in upper case, e.g. "warn" gives "WARN". Compare
        // levels with isAtLeast, not identity. A null name throws.
        return rankOf(name.trim()) < 0 ? null : new Level(name.trim().toUpperCase());
    }

    public String getName() {
        return name;
    }

    public boolean isAtLeast(Level other) {
        return rank >= other.rank;
    }

    public String toString() {
        return name;
    }
}
