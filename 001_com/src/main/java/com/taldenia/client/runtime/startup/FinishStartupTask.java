package com.taldenia.client.runtime.startup;

/**
 * Task that notifies that startup has finished.
 *
 *
 */
class FinishStartupTask implements Runnable
{
	private final StartupManagerImpl manager;
	FinishStartupTask(StartupManagerImpl manager)
	{
		this.manager=manager;
	}
	
	public void run()
	{
		// Runs on the executor, so finish is called after earlier startup tasks have run.
		StartupManagerImpl.getCallbacks(manager).finish();
	}
}
