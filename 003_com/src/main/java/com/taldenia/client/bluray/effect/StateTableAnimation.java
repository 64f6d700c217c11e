/*
 * Steps an IndexSelector from index 0 toward its last index over the duration. invoke resolves the
 * selector and resets it to 0. Each advance computes the index for the elapsed time but moves at
 * most one index per call. It finishes by setting the last index and done.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.util.logging.Logger;

public class StateTableAnimation extends AnimationBase {

    private static final Logger log = Logger.getLogger(StateTableAnimation.classCache == null
            ? (StateTableAnimation.classCache = loadClass("com.taldenia.client.bluray.effect.StateTableAnimation"))
            : StateTableAnimation.classCache);

    private IndexSelector stateTable;
    
    private static final int[] argTypes = new int[]{21, 21};

    static Class classCache;

    public IndexSelector getStateTable() {
        return stateTable;
    }

    public StateTableAnimation(int oid) {
        super(21, argTypes, 1005, 2030);
        this.objectId = oid;
    }

    private static int advanceState(StateTableAnimation anAction, long aTime) {
        IndexSelector econt = anAction.getStateTable();
        int limit = econt.getCount();
        // Proportional index: count 4, duration 1000 and elapsed 600 give 2, and the next line
        // then caps it at the current index + 1. A zero duration throws here because of the long
        // division.
        int target = (int) (limit * aTime / anAction.getDuration());
        target = Math.min(target, econt.getIndex() + 1);
        // True only when the elapsed time has reached the duration and the selector is already on
        // its last index; until then each call moves one step, so a late call cannot skip states.
        if (target >= limit) {
            // Stop on the last state.
            econt.setIndex(limit - 1);
            anAction.setDone(true);
            return 1;
        }
        econt.setIndex(target);
        return 0;
    }

    public ScriptResult invoke(ObjectRegistry handler, Object[] params) {
        this.targetHandle = ((Integer) params[0]).intValue();
        // Only handle and duration are read; mode keeps its default, and advance does not consult
        // it.
        this.duration = ((Integer) params[1]).intValue();
        AbstractBox target = handler.getObjectAt(this.targetHandle);
        if (target instanceof IndexSelector) {
            this.stateTable = (IndexSelector) target;
            this.stateTable.setIndex(0);
            return new IntResult(0);
        }
		// Both failure cases log a message with this animation's objectId and return -1100.
		if (target == null) {
			log.info("Object " + objectId + " not found, ignoring");
			return new IntResult(-1100);
		}
		log.info("Object " + objectId + " is not a State table, ignoring");
		return new IntResult(-1100);
    }

    public void advance(long aTime) {
        advanceState(this, aTime);
    }

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
