/*
 * Holds one process-wide directory listing and a cursor over it, all in static fields guarded by
 * LOCK, so OpenDirectory, NextEntry and CloseEnumerator share the same enumeration. Calls must run
 * in order: open, then any number of hasMore/next pairs, then close. open refuses while a listing
 * is already held.
 */
package com.taldenia.client.runtime.syscontrol.file;

import java.io.File;

class DirectoryEnumerator {
    private static final Object LOCK = new Object();
    /**
     * names == null means closed; position is -1 while closed and, while open, the index of the
     * next name to return.
     */
    private static String[] names = null;
    private static int position = -1;

    private DirectoryEnumerator() {
        // static class
    }

    public static boolean open(File sourceDirectory) {
        synchronized (LOCK) {
            if (names != null) {
                return false;
            } else if (!sourceDirectory.isDirectory()) {
                return false;
            } else {
                // File.list returns null on an I/O error, and the null check below then leaves the
                // enumerator closed.
                names = sourceDirectory.list();
                if (names == null) {
                    return false;
                } else {
                    position = 0;
                    return true;
                }
            }
        }
    }

    public static boolean close() {
        synchronized (LOCK) {
            if (names == null) {
                return false;
            } else {
                names = null;
                position = -1;
                return true;
            }
        }
    }

    public static boolean isOpen() {
        synchronized (LOCK) {
            return names != null;
        }
    }

    public static boolean hasMore() {
        synchronized (LOCK) {
            // An empty directory opens with length 0, so hasMore is false straight away.
            return names != null && position < names.length;
        }
    }

    public static String next() {
        synchronized (LOCK) {
            // Callers are expected to check isOpen and hasMore first; these exceptions mark calls
            // made out of order.
            if (names == null) {
                throw new IllegalStateException("Enumerator not open!");
            } else if (position >= names.length) {
                throw new IllegalStateException("No more files in list!");
            } else {
                String result = names[position];
                ++position;
                return result;
            }
        }
    }
}
