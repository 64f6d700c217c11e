/*
 * Calls start on the given startup module, so the manager can run module startup on its executor
 * thread.
 */
package com.taldenia.client.runtime.startup;

/**
 * Task to start the StartupModule
 *
 *
 */
class StartModuleTask implements Runnable
{
	private final StartupModule module;
	private final StartupManagerImpl manager;
	
	StartModuleTask(StartupManagerImpl manager, StartupModule module)
	{
		this.manager=manager;
		this.module=module;
	}
	
	public void run()
	{
		module.start();
	}
}
