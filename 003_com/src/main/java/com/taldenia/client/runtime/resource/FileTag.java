package com.taldenia.client.runtime.resource;

/**
 * A file tag: the 1-based index of a file in the resource directory's file table. Values below 1
 * name no file; tag 1 is the first screen.
 */
public class FileTag
{
    /**
     * Tag -1 counts as external.
     */
    public static final FileTag NONE = new FileTag(-1);

    /**
     * Tag 0 counts as embedded.
     */
    public static final FileTag ZERO = new FileTag(0);

    /**
     * Tag 1 counts as single.
     */
    public static final FileTag ONE = new FileTag(1);

    private final int value;

    public FileTag(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * The same number as getValue.
     */
    public int getCode()
    {
        return value;
    }

    /**
     * Tag 1, the first screen, whose path comes from the application settings.
     */
    public boolean isSingle()
    {
        return value == 1;
    }

    /**
     * Negative tags refer to no file-table entry.
     */
    public boolean isExternal()
    {
        return value < 0;
    }

    /**
     * Tag 0 stands for the resource directory itself.
     */
    public boolean isEmbedded()
    {
        return value == 0;
    }

    public boolean equals(Object o)
    {
        // Equality goes by value, so new FileTag(1) equals ONE; hashCode agrees with it.
        return o instanceof FileTag && ((FileTag) o).value == value;
    }

    public int hashCode()
    {
        return value;
    }

    public String toString()
    {
        return "FileTag(" + value + ")";
    }
}
