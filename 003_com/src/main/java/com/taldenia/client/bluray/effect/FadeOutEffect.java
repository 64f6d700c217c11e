/*
 * Binds a view element by handle, shows it at transparency level 0 and pushes that level into an
 * overlay that is not cached or held. Each advance call then raises the level towards 255 through
 * the LevelEffect routines. It shares the parameter layout and mode dispatch of the fade-in
 * command. Its sub-code 2002 makes the routines propagate every level to such an overlay, where
 * 2006 instead caches and releases it.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class FadeOutEffect extends LevelEffect {
    private EventQueue eventQueue;

    private static final int[] paramClasses = {
        21, // Target Handle
        21, // Duration
        21 // mode
    };

    public FadeOutEffect(int objectId, EventQueue eventQueue) {
        // Sub-code 2002 selects the raising branch in LevelEffect and its per-step propagateLevel
        // calls.
        super(21, paramClasses, 1001, 2002);
        this.objectId = objectId;
        this.eventQueue = eventQueue;
    }

    public ScriptResult invoke(ObjectRegistry objTab, Object[] li) {
        this.targetHandle = ((Integer) li[0]).intValue();
        this.duration = ((Integer) li[1]).intValue();
        this.mode = ((Integer) li[2]).intValue();

        // A null lookup returns -1100 before anything on the target changes; every other path
        // returns 0.
        this.target = (ViewElement) objTab.getObjectAt(this.targetHandle);
        if (this.target == null) {
            return new IntResult(-1100);
        } else {
            final EntityMessage msg = new EntityMessage(this.target);

            // The add message goes out only when this call is what makes the target visible.
            if (!this.target.isVisible()) {
                this.target.setVisible(true);
                eventQueue.onAdded(msg);
            }

            this.target.setTransparencyLevel(0);
            // Any Throwable from the overlay calls is swallowed, so the visibility change and
            // level 0 above stay in place and invoke still returns 0.
            try {
                if (this.target instanceof CachedOverlay) {
                    CachedOverlay cco = (CachedOverlay) this.target;
                    if (cco != null) {
                        if (!cco.isCachedOrHeld()) {
                            cco.propagateLevel(0);
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }
        return new IntResult(0);
    }

    /**
     * Modes 1 to 3 interpolate, mode 0 steps linearly, any other mode ends the effect.
     */
    public void advance(long relativeTime) {
        if ((getMode() == 1) || (getMode() == 2) ||
            (getMode() == 3)) {
            LevelEffect.applyLevelStep(eventQueue, this, relativeTime);
        } else if (getMode() == 0) {
            LevelEffect.applyFadeStep(eventQueue, this, relativeTime);
        } else {
            setDone(true);
        }
    }
}
