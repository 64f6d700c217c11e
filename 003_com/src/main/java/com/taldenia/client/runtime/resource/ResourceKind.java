package com.taldenia.client.runtime.resource;

/**
 * Where a font comes from: an HCF bitmap font, a font built into the player, or a custom font
 * read through the disc's font index.
 */
public final class ResourceKind {

    public static final ResourceKind IMAGE_BASED = new ResourceKind("IMAGE");
    public static final ResourceKind BUILT_IN = new ResourceKind("PLATFORM");
    public static final ResourceKind CUSTOM = new ResourceKind("RESOURCE");

    private final String name;

    /**
     * Private, so the three constants are the only instances and the identity checks in the
     * is-methods are enough.
     */
    private ResourceKind(String name) {
        this.name = name;
    }

    public boolean isImageBased() {
        return this == IMAGE_BASED;
    }

    public boolean isBuiltIn() {
        return this == BUILT_IN;
    }

    public boolean isCustom() {
        return this == CUSTOM;
    }

    /**
     * Returns the short label passed to the constructor, not the constant's field name.
     */
    public String toString() {
        return name;
    }
}
