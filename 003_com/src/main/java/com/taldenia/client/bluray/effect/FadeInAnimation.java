/*
 * Fade effect whose invoke prepares a registry element. It caches the element, makes it visible if
 * it is hidden, announces it to the event queue and sets its transparency level to 255. Each
 * advance then hands the step to LevelEffect's helpers according to mode.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class FadeInAnimation extends LevelEffect {

    /**
     * Notified in invoke and passed to the step helpers on every advance.
     */
    private EventQueue canvas;
    
    private static final int[] argTypes = new int[]{21, 21, 21};

    public FadeInAnimation(int oid, EventQueue paneContainer) {
        super(21, argTypes, 1001, 2005);
        this.objectId = oid;
        this.canvas = paneContainer;
    }

    /**
     * Params are handle, duration and mode; an unknown handle returns -1100, and the element is
     * cast straight to CachedOverlay, so another type throws here.
     */
    public ScriptResult invoke(ObjectRegistry handler, Object[] params) {
        this.targetHandle = ((Integer) params[0]).intValue();
        this.duration = ((Integer) params[1]).intValue();
        this.mode = ((Integer) params[2]).intValue();
        this.target = (ViewElement) handler.getObjectAt(this.targetHandle);
        if (this.target == null) {
            return new IntResult(-1100);
        }
        ((CachedOverlay) target).cacheNow();
        EntityMessage mreq = new EntityMessage(this.target);
        if (!this.target.isVisible()) {
            this.target.setVisible(true);
            // The queue is told only when the element was hidden, so an element that is already
            // visible is not announced again.
            this.canvas.onAdded(mreq);
        }
        this.target.setTransparencyLevel(255);
        return new IntResult(0);
    }

    public void advance(long aTime) {
        // Modes 1 to 3 share the level step and mode 0 uses the fade step; any other mode finishes
        // on the first call without touching the element.
        if (getMode() == 1 || getMode() == 2 || getMode() == 3) {
            applyLevelStep(canvas, this, aTime);
        } else if (getMode() == 0) {
            applyFadeStep(canvas, this, aTime);
        } else {
            setDone(true);
        }
    }
}
