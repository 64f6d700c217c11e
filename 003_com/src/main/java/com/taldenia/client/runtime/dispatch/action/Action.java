package com.taldenia.client.runtime.dispatch.action;

/**
 * A script entry that code modules can call by id.
 */
public interface Action
{
	/**
	 * The id that code modules use to call this entry.
	 */
	int getId();
}
