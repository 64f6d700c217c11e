package com.taldenia.util;

/**
 * Memory helpers.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /** Asks the VM to reclaim unreachable objects and run pending finalizers. */
    public static void collectGarbage() {
        // Both calls are only requests, and the VM may do nothing.
        System.gc();
        System.runFinalization();
    }
}
