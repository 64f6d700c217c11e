package com.taldenia.client.runtime.startup;

/**
 * Task to notify the module that a title has started.
 *
 *
 */
class TitleStartedTask implements Runnable
{
	private final int titleNumber;
	private final StartupManagerImpl manager;
	
	TitleStartedTask(StartupManagerImpl manager, int titleNumber)
	{
		this.manager=manager;
		this.titleNumber=titleNumber;
	}
	
	public void run()
	{
		//direct access to module is potentially null, so protect access.
		StartupModule module = StartupManagerImpl.getStartupModule(manager);
		if(module!=null) module.titleStarted(titleNumber);
	}
	
}
