/*
 * Wraps an int of flag bits and answers single-bit tests on it; bit 1 backs both isEnabled and
 * isActive.
 */
package com.taldenia.qco.flags;

public class PresentationFlags {
    private final int flags;

    public PresentationFlags(int flags) {
        this.flags = flags;
    }

    public boolean isEnabled() {
        return (this.flags & 1) != 0;
    }

    public boolean isActive() {
        return (this.flags & 1) != 0;
    }

    public boolean isLocked() {
        return (this.flags & 16) != 0;
    }

    public int getPriorityMask() {
        // Returns 32 or 0 rather than a boolean.
        return this.flags & 32;
    }

    public boolean hasAnyFlag() {
        // Mask 19 covers bits 1, 2 and 16, so flags 2 gives true while flags 4 or 8 alone give
        // false.
        return (this.flags & 19) != 0;
    }

    public int getStatusCode() {
        // Bit 4 set yields 0; bit 4 clear yields 1.
        return (this.flags & 4) != 0 ? 0 : 1;
    }

    public int getDirectionCode() {
        boolean leftToRight = (this.flags & 2) != 0;
        return leftToRight ? 2 : 0;
    }

    public boolean isFocusable() {
        return (this.flags & 64) != 0;
    }

    public boolean isAnimated() {
        return (this.flags & 8) != 0;
    }
}
