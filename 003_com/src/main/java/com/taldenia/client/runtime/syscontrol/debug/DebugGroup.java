/*
 * Resolves id 162 in the DEBUG group to one DebugCommand bound to the group's stats controller;
 * every other id returns null.
 */
package com.taldenia.client.runtime.syscontrol.debug;

import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;

public class DebugGroup extends AbstractSysControlGroup {
	private final StatsController bluray;

	private DebugCommand debugCommand;

	public DebugGroup(final StatsController bluray) {
		super("DEBUG");
		this.bluray = bluray;
	}

	public SysControl lookup(final int id) {
		switch (id) {
			// Built on first request and cached, so later lookups share the same controller
			// binding.
			case 162: // enable debug flags
				if (debugCommand == null) {
					debugCommand = new DebugCommand(bluray);
				}
				return debugCommand;
		}
		return null;
	}
}
