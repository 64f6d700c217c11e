package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.util.logging.Logger;

/**
 * Steps an IndexSelector's index down from its last entry to 0 over the duration.
 */
public class StateStepEffect extends AnimationBase {
    private static final Logger log = Logger.getLogger(StateStepEffect.class);
    private IndexSelector stateTable;

    public IndexSelector getStateTable() {
        return this.stateTable;
    }

    private static final int[] paramClasses = {
        21, // Target Handle
        21 // Duration
    };

    public StateStepEffect(int objectId) {
        super(21, paramClasses, 1005, 2031);
        this.objectId = objectId;
    }

    /**
     * Moves the state index down according to the elapsed fraction of the duration,
     * by at least one step per call; ends once the index would drop below 0.
     */
    private static int decrementState(StateStepEffect ss, long relativeTime) {
        IndexSelector target = ss.getStateTable();

        int stateCount = target.getCount();
        // The larger of the time-based index and one below the current index wins, so a slow clock
        // can never move it by less than one. Example: 10 states, 300 of 1000 elapsed, index 9
        // gives max(6, 8) = 8.
        int i = Math.max(stateCount - 1 - (int) (stateCount * relativeTime / ss.getDuration()), target.getIndex() - 1);
        // With an empty selector the first step gives -1, so the effect ends immediately at index
        // 0.
        if (i < 0) {
            i = 0;
            target.setIndex(i);
            ss.setDone(true);
            return 1;
        }

        target.setIndex(i);
        return 0;
    }

    public ScriptResult invoke(ObjectRegistry objTab, Object[] li) {
        this.targetHandle = ((Integer) li[0]).intValue();
        this.duration = ((Integer) li[1]).intValue();

        AbstractBox target = objTab.getObjectAt(targetHandle);
        if (target instanceof IndexSelector) {
            this.stateTable = (IndexSelector) target;
            // The index is reset only when there are entries; an empty selector keeps its current
            // index.
            if (this.stateTable.getCount() > 0) {
                this.stateTable.setIndex(this.stateTable.getCount() - 1);
            }
            return new IntResult(0);
        } else if (target == null) {
            // The warning names this effect's own id, not the target handle.
            log.warn("Object " + this.objectId + " not found, ignoring");

            return new IntResult(-1100);
        } else {
            log.warn("Object " + this.objectId + " is not a State table, ignoring");

            return new IntResult(-1100);
        }
    }

    public void advance(long relativeTime) {
        decrementState(this, relativeTime);
    }
}
