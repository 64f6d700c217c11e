package com.draratro.client.automation;

import java.util.ArrayList;

/**
 * A class to group an inputted command and its associated values.
 */
class PendingCommand
{
	/**
	 * Holds one command name with its values.
	 */
	public String name;    
        
	public ArrayList values;

	private final Automation owner;

	PendingCommand(Automation for_owner)
	{
		this.owner = for_owner;
		values = new ArrayList();
	}
}
