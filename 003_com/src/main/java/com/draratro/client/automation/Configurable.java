/*
 * Commands that take their settings from a ConfigSource through configure, then run through
 * execute.
 */
package com.draratro.client.automation;

import com.draratro.client.xml.ConfigSource;

public interface Configurable
{
    public void execute();
    public void configure( ConfigSource config );
}
