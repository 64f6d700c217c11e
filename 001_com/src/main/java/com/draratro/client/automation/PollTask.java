/*
 * TimerTask that hands each timer tick to Automator.pollState on the timer's thread.
 */
package com.draratro.client.automation;

import java.util.TimerTask;

class PollTask extends TimerTask
{
    private final Automator automator;
    
    PollTask(Automator a)
    {
        this.automator = a;
    }
    
    public void run()
    {
        this.automator.pollState();
    }
}
