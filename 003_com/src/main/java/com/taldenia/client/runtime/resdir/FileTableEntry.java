/*
 * Immutable record of one file table entry: its type code, flag bits, name, path and one extra
 * integer, with a bit test over the flags that the subclasses and the resdir lookups reuse.
 */
package com.taldenia.client.runtime.resdir;

public class FileTableEntry {
    private final int type;
    private final int flags;
    private final String name;
    private final String path;
    private final int extra;

    public FileTableEntry(int type, int flags, String name, String path,
                          int extra) {
        this.type = type;
        this.flags = flags;
        this.name = name;
        this.path = path;
        this.extra = extra;
    }


    /**
     * True when any bit of value is set in flags, so hasFlag(3) is true for flags 2.
     */
    public boolean hasFlag(int value) {
        return (flags & value) != 0;
    }

    public boolean isBundled() {
        return hasFlag(1);
    }

    public int getFlags() {
        return flags;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getExtra() {
        return extra;
    }

}
