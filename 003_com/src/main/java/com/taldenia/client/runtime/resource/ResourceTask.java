package com.taldenia.client.runtime.resource;

/** Abstract base class for operations on resources. */
public abstract class ResourceTask implements Comparable, Runnable {

  private long serial;
  private int priority;
  /**
   * Shared by all tasks and increased without synchronization, giving each task a creation serial.
   */
  private static long sequence = 0;

  public ResourceTask(int priority) {
    this.priority = priority;
    serial = sequence++;
  }

  /**
   * Orders by priority, then by creation order.
   * Returns -1 for objects that are not resource tasks.
   */
  public int compareTo(Object other) {
    // Non-tasks always sort as greater than this task.
    if (!(other instanceof ResourceTask)) {
      return -1;
    }
    // Lower priority values sort first; the subtraction assumes priorities far from the int
    // limits.
    int priorityDiff = priority - ((ResourceTask) other).priority;
    if (priorityDiff != 0) {
      return priorityDiff;
    }
    long seqDiff = serial - ((ResourceTask) other).serial;
    // Ties on priority fall back to creation order, earlier first.
    return seqDiff == 0 ? 0 : (seqDiff < 0 ? -1 : 1);
  }

  public String toString() {
    return new StringBuffer().append("ResourceTask").
      append("_").append(priority).
      append("_").append(serial).toString();
  }

  public abstract void run();
}
