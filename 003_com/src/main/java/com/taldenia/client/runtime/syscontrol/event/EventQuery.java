/*
 * Hands out a fresh integer on each call from a static counter shared by every EventQuery
 * instance.
 */
package com.taldenia.client.runtime.syscontrol.event;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;

public class EventQuery extends BaseSysControl
{
    private static final AtomicInteger counter = new AtomicInteger(0);

    public EventQuery()
    {
        // returns an integer, takes no parameters
        super(21, noParamTypes);
    }

    public ScriptResult invoke(final ObjectRegistry env, final Object[] params)
    {
        // getAndIncrement returns the old value atomically: the first call yields 0 and the next
        // yields 1, and concurrent callers get distinct numbers until the counter wraps past the
        // int range.
        return new IntResult(counter.getAndIncrement());
    }
}
