/*
 * Keeps one directory listing in static fields guarded by a single lock, so OpenDirectory,
 * NextEntry and CloseDirectory share one cursor for every caller. open must succeed before next
 * can be used, and close resets the state so that open can succeed again.
 */
package com.taldenia.client.runtime.syscontrol.file;

import java.io.File;

/**
 * Process-wide state for iterating over the entries of a single directory.
 */
class DirectoryEnumerator
{
  private static final Object lock = new Object();
  /**
   * entries is null exactly when no listing is open; index is then -1, and otherwise it counts the
   * entries already returned, from 0 up to entries.length.
   */
  private static String[] entries = null;
  private static int index = -1;
  
  public static boolean open(File directory)
  {
    synchronized (lock)
    {
      // A second open without a close is refused rather than replacing the current listing.
      if (entries != null) {
        return false;
      }
      if (!directory.isDirectory()) {
        return false;
      }
      entries = directory.list();
      // File.list returns null on an I/O error, and the enumerator then stays closed.
      if (entries == null) {
        return false;
      }
      index = 0;
    }
    return true;
  }
  
  public static boolean close()
  {
    synchronized (lock)
    {
      if (entries == null) {
        return false;
      }
      entries = null;
      index = -1;
    }
    return true;
  }
  
  public static boolean isOpen()
  {
    synchronized (lock)
    {
      return entries != null;
    }
  }
  
  public static boolean hasMore()
  {
    synchronized (lock)
    {
      // For a listing of 3 entries this is true while index is 0, 1 or 2, and false once it
      // reaches 3.
      return (entries != null) && (index < entries.length);
    }
  }
  
  public static String next()
  {
    synchronized (lock)
    {
      // next throws in the cases where isOpen or hasMore would report false, so callers check
      // those first.
      if (entries == null) {
        throw new IllegalStateException("Enumerator not open!");
      }
      if (index >= entries.length) {
        throw new IllegalStateException("No more files in list!");
      }
      String str = entries[index];
      index += 1;
      return str;
    }
  }
  
  private DirectoryEnumerator() {}
}
