/*
 * Configured command that, on execute, writes a player GPR whose register and value are both
 * resolved from names by Automation.toStateId.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.draratro.client.xml.ConfigSource;

public class ParameterCommand implements Configurable
{
    String name;
    String value;

    public void execute()
    {
        PlayerRegisters.setGpr(Automation.getInstance().toStateId(name), Automation.getInstance().toStateId(value));
    }

    /**
     * configure must run before execute, since name and value are null until then.
     */
    public void configure(ConfigSource config)
    {
        name = config.getAttribute("name");
        value = config.getAttribute("value");
    }
}
