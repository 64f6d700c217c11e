/*
 * Builds one trace line from the format string in the top stack slot, replacing its first %
 * conversion with the value in slot 1, and passes the line to the StatsController.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.bluray.stats.StatsController;
import com.taldenia.client.runtime.dispatch.ExecutionStack;
import com.taldenia.util.logging.Logger;

/**
 * Trace1 runtime function.
 */
public class TraceFunction implements Operation {
    private static final Logger log =
        Logger.getLogger(TraceFunction.class);
    private final StatsController trace;

    public TraceFunction(StatsController trace) {
        this.trace = trace;
    }

    public void execute(ExecutionStack stack) {
        String fmt = stack.getStringFromTop(0);
        int fmtLen = fmt.length();
        int fmtPos = fmt.indexOf('%');
        String output;

        // A format with no % or with % as its last character is logged as an error and traces
        // nothing.
        if ((fmtPos < 0) || (fmtPos >= (fmtLen - 1))) {
            log.error(
                "Error processing trace1 format string " +
                    "\"" + fmt + "\""
            );

            return;
        }

        output = "" + fmt.substring(0, fmtPos);

        // Only the first % is expanded, and an unknown conversion character drops both itself and
        // the %. Example: "n=%d!" with 7 in slot 1 gives "n=7!".
        switch (fmt.charAt(fmtPos + 1)) {
            case 's':
                output += stack.getStringFromTop(1);
                break;

            case 'x':
            case 'd':
                output += stack.getIntFromTop(1);
                break;
        }

        if ((fmtPos + 2) < fmtLen) {
            output += fmt.substring((fmtPos + 2), fmtLen);
        }

        trace.trace(output);
    }
}
