/*
 * Splits one string argument into disc ids and passes them to the BD-J disc manager, returning 0
 * once they have been handed over.
 */
package com.taldenia.client.bluray.commands.disc;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import org.bluray.ti.DiscManager;

/**
 * Tells the disc manager which discs to expect next, given as a
 * comma separated list of 32 character disc ids.
 */
public class ExpectNextDiscHandler extends BaseSysControl {
	public ExpectNextDiscHandler() {
		super(21, new int[]{22});
	}

	public ScriptResult invoke(final ObjectRegistry registry, final Object[] args) {
		String addList = (String) args[0];
		final String[] discIds = ByteArrays.split(addList, ",");
		// Every id must be exactly 32 characters long; the first one that is not returns -5 and
		// nothing is passed on, so a list whose second entry has 31 characters sets no discs. If
		// split returns null, the loop is skipped and that null reaches setExpectedDiscs.
		for (int i = 0; discIds != null && i < discIds.length; i++) {
			if(discIds[i].length() != 32)
			{
				return new IntResult(-5);
			}
		}
		setExpectedDiscs(discIds);
		return new IntResult(0);
	}

	/**
	 * Protected, so a subclass can override where the ids go.
	 */
	protected void setExpectedDiscs(final String[] discIds) {
		DiscManager.getDiscManager().expectNextDisc(discIds);
	}
}
