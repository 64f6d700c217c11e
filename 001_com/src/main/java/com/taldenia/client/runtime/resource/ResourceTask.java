/*
 * Base for queued resource tasks; each gets a priority and a sequence number from a static
 * counter, which compareTo uses to break ties.
 */
package com.taldenia.client.runtime.resource;

public abstract class ResourceTask
    implements Comparable, Runnable
{

    public ResourceTask(int priority)
    {
        this.priority = priority;
        sequence = sequenceGenerator++;
    }

    // Orders by priority first, then by creation order.
    public int compareTo(Object obj)
    {
        if(!(obj instanceof ResourceTask))
            return -1;
        int pt = priority;
        int v = pt - ((ResourceTask)obj).priority;
        if(v == 0)
        {
            long av = sequence - ((ResourceTask)obj).sequence;
            // Equal priorities compare by sequence; the long gap is reduced to -1, 0 or 1, since a
            // plain int cast of a large long could change its sign.
            v = (int)(av != 0L ? av >= 0L ? 1 : -1 : 0);
        }
        return v;
    }

    public String toString()
    {
        return (new StringBuffer()).append("ResourceTask_").append(priority).append("_").append(sequence).toString();
    }

    private int priority;
    private long sequence;
    private static long sequenceGenerator = 0L;

}
