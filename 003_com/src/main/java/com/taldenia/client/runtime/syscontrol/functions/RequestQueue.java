/*
 * A first-in, first-out queue of download tasks, guarded by the queue's own monitor. Adding a task
 * cancels every queued task with the same tag value. Those cancelled tasks stay in the list, so
 * poll still hands them out in order.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import java.util.ArrayList;

import com.taldenia.client.runtime.resource.FileTag;

public class RequestQueue
{
    private ArrayList items = new ArrayList();

    public void add (DownloadTask task)
    {
        synchronized (this)
        {
            FileTag fileTag = task.getFileTag();

            for (int i = 0; i < items.size(); i++)
            {
                DownloadTask itemTask = (DownloadTask)items.get(i);
                FileTag itemFileTag = itemTask.getFileTag();
                int itemFileTagValue = itemFileTag.getValue();

                if (itemFileTagValue == fileTag.getValue())
                    itemTask.cancel();
            }

            items.add (task);
        }
    }

    /**
     *  Returns the next available DownloadTask object on
     *  the queue.
     *
     *  @return A DownloadTask object or null if the queue is empty.
     */
    public DownloadTask poll ()
    {
        synchronized (this)
        {
            if (items.isEmpty())
                return null;

            // Removal takes the head, so tasks leave in the order they were added.
            DownloadTask task = (DownloadTask)items.get(0);
            items.remove (task);
            return task;
        }
    }
}
