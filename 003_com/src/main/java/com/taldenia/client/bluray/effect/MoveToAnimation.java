/*
 * Places a registry element at the given point immediately, then animates it back to the position
 * it had before invoke. It uses PositionAnimation's step functions, which run from the target
 * fields to the start fields and end on the start.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class MoveToAnimation extends PositionAnimation {

    private static final int[] argTypes = new int[]{21, 21, 21, 21, 21};

    public MoveToAnimation(int oid) {
        super(21, argTypes, 1002, 2022);
        this.objectId = oid;
    }

    public ScriptResult invoke(ObjectRegistry handler, Object[] params) {
        // Params are handle, x, y, duration and mode; the handle is resolved first, so an unknown
        // handle returns -1100 before the other parameters are read.
        this.targetHandle = ((Integer) params[0]).intValue();
        this.target = ((ViewElement) handler.getObjectAt(this.targetHandle));
        if (this.target == null) {
            return new IntResult(-1100);
        }
        this.targetX = ((Integer) params[1]).intValue();
        this.targetY = ((Integer) params[2]).intValue();
        // Records the position before the jump below; this is where the animation finishes.
        this.startX = this.target.getX();
        this.startY = this.target.getY();
        this.duration = ((Integer) params[3]).intValue();
        this.mode = ((Integer) params[4]).intValue();
        // The jump happens now, so the element is already at the given point before the first
        // advance.
        this.target.setX(this.targetX);
        this.target.setY(this.targetY);
        this.originX = this.targetX;
        this.originY = this.targetY;
        this.deltaX = Math.abs(this.startX - this.targetX);
        this.deltaY = Math.abs(this.startY - this.targetY);
        return new IntResult(0);
    }

    public void advance(long aTime) {
        // Other modes end on the first call and leave the element at the given point.
        if (getMode() == 1) {
            advanceLinear(this, aTime);
        } else if (getMode() == 0) {
            advanceByRate(this, aTime);
        } else if (getMode() == 2) {
            advanceInterpolated(this, aTime, false);
        } else if (getMode() == 3) {
            advanceInterpolated(this, aTime, true);
        } else {
            setDone(true);
        }
    }
}
