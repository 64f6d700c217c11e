/*
 * Scale effect bound to an object from the registry: invoke captures five integer arguments and
 * prepares a Scalable target, and advance then steps the effect by elapsed time, choosing an
 * interpolated or a linear step helper by mode.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.Scalable;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.util.logging.Logger;

public class ScaleObject extends ObjectLevelEffect {

    private static final Logger log = Logger.getLogger(ScaleObject.class);
    /**
     * Five integer arguments: target handle, start value, end value, duration and mode, in that
     * order.
     */
    private static final int[] argTypes = { 21, 21, 21, 21, 21 };

    public ScaleObject(int objectId){
        super(21, argTypes, 1003, 2018);
        // Assigned after super so the not-found and not-scalable log lines can report it.
        this.objectId = objectId;
    }

    public ScriptResult invoke(ObjectRegistry resolver, Object[] args){
        // These inherited fields are set before the target is checked, so even an invoke that
        // returns -1100 leaves them holding the new arguments.
        targetHandle = (Integer) args[0];
        startValue = (Integer) args[1];
        endValue = (Integer) args[2];
        duration = (Integer) args[3];
        mode = (Integer) args[4];
        target = (ViewElement) resolver.getObjectAt(targetHandle);
        AbstractBox bf = resolver.getObjectAt(targetHandle);
        // A Scalable target is seeded with the start value as both state and count, so stepping
        // begins there. Returns 0.
        if (bf instanceof Scalable){
            scalableTarget = (Scalable) bf;
            scalableTarget.setState(startValue);
            scalableTarget.setCount(startValue);
            return new IntResult(0);
        }
        // A missing target and a target that is not a Scalable both return -1100. Only the log
        // line differs.
        if(bf == null) {
            log.info("Object "+objectId+" not found, ignoring");
            return new IntResult(-1100);
        }
        log.info("Object "+objectId+" is not scalable, ignoring");
        return new IntResult(-1100);
    }

    /**
     * Modes 1 to 3 use the interpolated step and mode 0 the linear step; any other mode, such as
     * 4, marks the effect done without stepping.
     */
    public void advance(long delta){
        if(getMode() == 1 || getMode() == 2 || getMode() == 3) {
            applyInterpolatedStep(this, delta);
            return;
        }
        if(getMode() == 0) {
            applyLinearStep(this, delta);
            return;
        }
        setDone(true);
    }

}
