/*
 * Timer task that calls Automation.checkState each time the timer fires, on the timer's thread.
 */
package com.draratro.client.automation;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{
    private final Automation parent;

    RefreshTask( Automation parent )
    {
        this.parent = parent;
    }

    public void run()
    {
        parent.checkState();
    }
}
