/*
 * Connects one integer script argument to the stats controller handed in at construction.
 */
package com.taldenia.client.runtime.syscontrol.debug;

import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

/**
 * Switches statistics off for a value of zero and on otherwise, then shuts
 * the controller down.
 */
public class DebugCommand extends BaseSysControl {
	private final StatsController bluray;

	public DebugCommand(final StatsController bluray) {
		// Integer result and one integer argument. invoke unboxes params[0] directly, so a null
		// argument fails with NullPointerException.
		super(21, new int[] {21 });

		this.bluray = bluray;
	}

	public ScriptResult invoke(final ObjectRegistry env, final Object[] params) {
		final int newval = ((Integer) params[0]).intValue();
		if (newval == 0) {
			bluray.disableStats();
		} else {
			bluray.enableStats();
		}
		// Runs after either branch: 0 disables and then shuts down, 7 enables and then shuts down.
		bluray.shutdown();
		return new IntResult(0);
	}
}
