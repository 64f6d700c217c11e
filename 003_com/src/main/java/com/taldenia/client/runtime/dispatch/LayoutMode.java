package com.taldenia.client.runtime.dispatch;

/**
 * What a change report covers: BOTH means position or size changed, HORIZONTAL only the look.
 */
public final class LayoutMode
{
    /**
     * The constructor is private, so these two are the only instances and can be compared by
     * identity.
     */
    public static final LayoutMode BOTH = new LayoutMode("BOTH");
    public static final LayoutMode HORIZONTAL = new LayoutMode("HORIZONTAL");

    private final String name;

    private LayoutMode(final String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }
}
