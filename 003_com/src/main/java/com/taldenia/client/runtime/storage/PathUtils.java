/*
 * Path-string helpers for the storage package: they read and strip the leading area segment of a
 * url path, convert separators to the platform separator held in SEPARATOR, and join segments into
 * a StringBuffer, adding a separator only where one is needed. SEPARATOR is fixed when the class
 * is initialised.
 */
package com.taldenia.client.runtime.storage;

import com.taldenia.client.runtime.util.text.StringUtils;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
        // Util class
    }

    static String getFirstPathSegment(String path) {
        String[] segs = StringUtils.split(path, "/");
        // For an absolute path the first segment of the split is empty
        if (path.startsWith("/")) {
            // Example: "/ADA/a" yields "ADA" from index 1, and "ADA/a" yields it from index 0.
            return segs[1];
        } else {
            return segs[0];
        }
    }

    static String removeRootSegment(String path) {
        // Remove the segment '0' -- if it exists -- from the path; represents the root segment
        String result;
        int first = path.indexOf("/");
        if (first < 0) {
            result = path;
        } else {
            // Examples: "ADA/a/b" gives "/a/b", "/ADA/a" gives "/a", and "/ADA" alone gives the
            // empty string.
            if (first == 0) {
                first = path.indexOf("/", first + 1);
                if (first < 0) {
                    result = "";
                } else {
                    result = path.substring(first);
                }
            } else {
                result = path.substring(first);
            }
        }
        return result;
    }

    public static final char SEPARATOR;

    static {
        char separator = '/';
        // If a security manager refuses to read the property, File.separatorChar is used instead.
        try {
            separator = System.getProperty("file.separator").charAt(0);
        } catch (SecurityException se) {
            separator = File.separatorChar;
        }
        SEPARATOR = separator;
    }

    public static String getSeparator() {
        return String.valueOf(SEPARATOR);
    }

    public static String normalizeSeparators(String path) {
        String toReturn = "";
        // On a '/' platform "a\.\b" first becomes "a/./b" and then "a/b". Any separator other than
        // '/' or '\' makes every call throw.
        if ('/' == SEPARATOR) {
            toReturn = path.replace('\\', SEPARATOR);
        } else if ('\\' == SEPARATOR) {
            toReturn = path.replace('/', SEPARATOR);
        } else {
            throw new IllegalStateException("OS_FILE_SEPARATOR = " + SEPARATOR);
        }
        String illegal = SEPARATOR + "." + SEPARATOR;
        String legal = String.valueOf(SEPARATOR);
        return StringUtils.replace(toReturn, illegal, legal);
    }

    public static void appendPath(StringBuffer path, String segment) {
        appendPath(path, segment, getSeparator());
    }

    public static void appendPath(StringBuffer buffer, String segment, String separator) {
        if (segment == null) {
            return;
        }
        // Add the separator if not currently at another separator
        if (buffer.length() > 0
                && !bufferEndsWith(buffer, separator)
                && !segment.startsWith(separator)) {
            buffer.append(separator);
        }
        buffer.append(segment);
    }

    private static boolean bufferEndsWith(StringBuffer buffer, String substring) {
        // Only reached with a non-empty buffer; compares the buffer's last separator-length
        // characters with the separator.
        return substring.equals(buffer.substring(buffer.length() - substring.length()));
    }
}
