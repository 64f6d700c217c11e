package com.taldenia.client.bluray.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounded buffer of log lines awaiting display.
 */
public class LogBuffer {

    /** Prefix of the count of unread lines that were discarded. */
    public static String skipPrefix = "<<";
    
    /**
     * Suffix of the count of unread lines that were discarded.
     */
    public static String skipSuffix = ">> ";

    int capacity;
    List lines = new ArrayList();
    int readIndex = 0;
    int skippedCount = 0;

	private final Object lock = new Object();

    /**
     * Return an instance that buffers at most <code>capacity</code>
     * log entries.
     * @param capacity Maximum number of entries kept
     */
    public LogBuffer(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Add the specified line, ensuring the capacity limit is satisfied.
     * @param entry String entry
     */
    void add(String entry) {
		synchronized (lock) {
            lines.add(entry);
            trim();
		}
    }

    /** 
     * Remove any old messages, and bump back the read index. If the
     * removed lines were unread we keep a count of them so the next
     * read line can report the loss.
     */
    private void trim() {
        // Every line dropped from the front moves the read position back by one. A negative index
        // means unread lines were lost.
        while (lines.size() > capacity) {
            readIndex--;
            lines.remove(0);
        }
        if (readIndex < 0) {
            // For example, readIndex -3 adds 3 to the skipped count, and the next line read is
            // prefixed "<<3>> ".
            skippedCount -= readIndex;
            readIndex = 0;
        }
    }

    boolean hasUnread() {
        synchronized (lock) {
            return readIndex < lines.size();
        }
    }

    /** Returns the next unread line, prefixed with the number of
     * lines discarded since we last looked, or null if none is left.
     */
    String nextUnread() {
        synchronized (lock) {
            String line = null;
            // The lock is reentrant, so the nested synchronized call in hasUnread does not
            // deadlock.
            if (hasUnread()) {
                line = (String) lines.get(readIndex++);
                if (skippedCount > 0) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(skipPrefix).append(Integer.toString(skippedCount)).append(skipSuffix).append(line);
                    line = sb.toString();
                    skippedCount = 0;
                }
            }
            return line;
        }
    }

    public int size() {
        synchronized (lock) {
            return lines.size();
        }
    }

}
