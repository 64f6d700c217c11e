/*
 * Binds a view element by handle, readies its overlay cache and shows it at transparency level 0.
 * Each later advance call then raises the level towards 255 through the shared LevelEffect
 * routines. invoke must run before advance, because it fills the target, duration and mode that
 * those routines read.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class FadeInEffect extends LevelEffect {
    private EventQueue eventQueue;

    private static final int[] paramClasses = {
        21, // Target Handle
        21, // Duration
        21 // mode
    };

    public FadeInEffect(int objectId, EventQueue eventQueue) {
        // 2006 is the sub-code the LevelEffect routines test for: it takes their raising branch
        // and releases the overlay cache on the last step.
        super(21, paramClasses, 1001, 2006);
        this.objectId = objectId;
        this.eventQueue = eventQueue;
    }

    public ScriptResult invoke(ObjectRegistry objTab, Object[] li) {
        this.targetHandle = ((Integer) li[0]).intValue();
        this.duration = ((Integer) li[1]).intValue();
        this.mode = ((Integer) li[2]).intValue();
        this.target = ((ViewElement) objTab.getObjectAt(targetHandle));

        if (this.target == null) {
            return new IntResult(-1100);
        }
        ((CachedOverlay) target).cacheNow();
        EntityMessage msg = new EntityMessage(target);

        // The add message is queued only when the target was hidden, so an already visible target
        // posts nothing.
        if (!this.target.isVisible()) { // SET VISIBLE
            this.target.setVisible(true);
            eventQueue.onAdded(msg);
        }
        // Whatever level the target had before, the fade restarts from 0.
        this.target.setTransparencyLevel(0);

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
