/*
 * Moves a view element's transparency from a start level to an end level over a duration. invoke
 * reads five integers, clamps both levels into 0 to 255, sets and propagates the start level, and
 * shows the target if it is hidden. Each later advance call hands the effect to
 * LevelEffect.applyFadeToFadeStep, which reads the stored start and end values back through the
 * getters. invoke must therefore run first.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.functions.Log;

public class FadeToFadeEffect extends LevelEffect {
    private EventQueue eventQueue;

    private static final int[] paramClasses = {
        21, // Target Handle
        21, // Start Trans Level
        21, // End trans Level
        21, // Duration
        21 // mode
    };

    public FadeToFadeEffect(int objectId, EventQueue eventQueue) {
        // 2003 is the sub-code applyFadeToFadeStep tests for when it propagates each level to an
        // overlay that is not cached or held.
        super(21, paramClasses, 1001, 2003);
        this.objectId = objectId;
        this.eventQueue = eventQueue;
    }

    public ScriptResult invoke(ObjectRegistry objTab, Object[] li) {
        this.targetHandle = ((Integer) li[0]).intValue();
        this.startValue = ((Integer) li[1]).intValue();
        this.endValue = ((Integer) li[2]).intValue();
        this.duration = ((Integer) li[3]).intValue();
        this.mode = ((Integer) li[4]).intValue();
        // Out-of-range levels are clamped with a warning rather than rejected: a start of 300
        // becomes 255, and an end of -5 becomes 0.
        if (this.startValue > 255) {
            Log.logWarning("fadeToFade: \"startTransLevel\" > 255. Setting to 255.");
            this.startValue = 255;
        } else if (this.startValue < 0) {
            Log.logWarning("fadeToFade: \"startTransLevel\" < 0. Setting to 0.");
            this.startValue = 0;
        }
        if (this.endValue > 255) {
            Log.logWarning("fadeToFade: \"endTransLevel\" > 255. Setting to 255.");
            this.endValue = 255;
        } else if (this.endValue < 0) {
            Log.logWarning("fadeToFade: \"endTransLevel\" < 0. Setting to 0.");
            this.endValue = 0;
        }

        this.target = ((ViewElement) objTab.getObjectAt(targetHandle));
        if (this.target == null) {
            return new IntResult(-1100);
        }

        // Here the start level is set before the visibility change below; the fade-in and fade-out
        // commands show the target first.
        this.target.setTransparencyLevel(startValue);
        try {
            if (this.target instanceof CachedOverlay) {
                CachedOverlay cco = (CachedOverlay) this.target;
                if (cco != null) {
                    if (!cco.isCachedOrHeld()) {
                        cco.propagateLevel(this.startValue);
                    }
                }
            }
        } catch (Throwable t) {
        }

        // The add message is built for every target but queued only if the target was hidden.
        EntityMessage msg = new EntityMessage(target);

        if (!this.target.isVisible()) {
            this.target.setVisible(true); // SET VISIBLE
            eventQueue.onAdded(msg);
        }

        return new IntResult(0);
    }

    public void advance(long relativeTime) {
        // Every mode goes to the same routine, so unlike the fade commands no mode value ends the
        // effect early.
        LevelEffect.applyFadeToFadeStep(eventQueue, this, relativeTime);
    }
}
