/*
 * Collects up to 20 screen commands under a lock and runs batch passes over them: it flushes
 * commands that are both enabled and pending, and refreshes or updates all of them. Each pass
 * iterates a copy taken under the lock, so commands run without the lock held, and a command added
 * during a pass is seen only by the next one.
 */
package com.taldenia.client.runtime;

import com.taldenia.client.runtime.core.screen.ScreenCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Holds the commands of a screen; commands beyond the first 20 are dropped.</p>
 * 
 */
public class CommandQueue {

	private final List items;

	public CommandQueue() {
		items = new ArrayList();
	}

	public void enqueue(ScreenCommand command) {
		synchronized (items) {
			if (items.size() < 20)
				items.add(command);
		}
	}

	public void flushPending() {
		ScreenCommand commands[] = snapshot();
		for (int i = 0; i < commands.length; i++)
			if (commands[i].isEnabled() && commands[i].isPending())
				commands[i].flush();
	}

	public void refreshAll() {
		ScreenCommand commands[] = snapshot();
		for (int i = 0; i < commands.length; i++)
			commands[i].refresh();
	}

	public void updateAll() {
		ScreenCommand commands[] = snapshot();
		for (int i = 0; i < commands.length; i++)
			commands[i].update();
	}

	private ScreenCommand[] snapshot() {
		synchronized (items) {
			return (ScreenCommand[]) items.toArray(new ScreenCommand[items.size()]);
		}
	}

}
