package com.taldenia.client.runtime.startup;

/**
 * Tasks that notifies that startup must stop.
 *
 *
 */
class StopStartupTask implements Runnable
{
	private final StartupManagerImpl manager;
	StopStartupTask(StartupManagerImpl manager)
	{
		this.manager=manager;
	}
	
	public void run()
	{
		// Queued only once stopStartup has seen startup end.
		StartupManagerImpl.getCallbacks(manager).stop();
	}
}
