/*
 * A named test state and its commands, run in order when mapToInt of the name equals the current
 * playlist id.
 */
package com.draratro.client.automation;

import java.util.ArrayList;

class TestState
{
    public String name;
    public ArrayList commands;
    
    private final Automator owner;
    
    private TestState(Automator a)
    {
        this.owner = a;
        this.commands = new ArrayList();
    }
    
    TestState(Automator a, PollTask task)
    {
        this(a);
    }
}
