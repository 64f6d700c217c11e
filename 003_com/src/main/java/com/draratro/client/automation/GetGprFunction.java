/*
 * Script-callable function that takes one integer argument, reads the Blu-ray player register at
 * that index through RegisterAccess.getGPR, and returns the value as an IntResult.
 */
package com.draratro.client.automation;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import org.bluray.system.RegisterAccess;

class GetGprFunction extends BaseSysControl {

    public GetGprFunction()
    {
	super(21, new int[] {21});
    }

    @Override
    public ScriptResult invoke(ObjectRegistry for_objects, Object[] for_args) {
	// The first argument is cast straight to Integer, so a missing or non-integer argument throws
	// out of invoke.
	int iIndex = (Integer)for_args[0];
	return new IntResult( RegisterAccess.getInstance().getGPR(iIndex) );
    }
    

}
