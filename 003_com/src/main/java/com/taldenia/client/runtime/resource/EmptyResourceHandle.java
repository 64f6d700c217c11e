package com.taldenia.client.runtime.resource;

/**
 * The handle of "no resource" (tag 0): empty, never loaded.
 */
public class EmptyResourceHandle extends ResourceHandle {
    /**
     * A single shared instance; the constructor is private.
     */
    public static final EmptyResourceHandle EMPTY = new EmptyResourceHandle();

    private EmptyResourceHandle() {
        // Tag 0 with no loader and priority 0.
        super(FileTag.ZERO, null, 0);
    }

    public boolean isEmpty() {
        return true;
    }

    /**
     * Nothing to load: counts as loaded, so registering it requests no load.
     */
    public boolean isActive() {
        return true;
    }

    public String getName() {
        return "";
    }
}
