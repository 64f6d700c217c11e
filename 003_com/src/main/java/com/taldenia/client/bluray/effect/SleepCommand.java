/*
 * Blocks the calling thread for the given number of milliseconds, then returns 0.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;
import com.taldenia.util.logging.Logger;

public class SleepCommand extends BaseSysControl {
    private static final Logger log = Logger.getLogger(SleepCommand.class);
    private static final int[] paramClasses = {
        21 // milliseconds
    };

    public SleepCommand() {
        super(21, paramClasses);
    }

    public ScriptResult invoke(ObjectRegistry objTab, Object args[]) {
        int milliseconds = ((Integer) args[0]).intValue();

        // An interrupt cuts the wait short and is only logged at debug level, so the result is 0
        // either way. A negative count makes Thread.sleep throw IllegalArgumentException, which is
        // not caught here.
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {
            log.debug("sleep interruptedException " + ex.toString());
        }

        return new IntResult(0);
    }
}
