/*
 * Holds the coordinates of a moving element and the three static step functions that subclasses
 * pick by mode. Every step function moves the element from (targetX, targetY) toward (startX,
 * startY). Once the elapsed time reaches the duration, it puts the element exactly on the start
 * and sets done. Each function works from the total elapsed time rather than a delta, so a
 * repeated or skipped call does not drift.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.overlay.ViewElement;

abstract class PositionAnimation extends AnimationBase {
    protected int startX;
    protected int startY;
    protected int targetX;
    protected int targetY;
    /**
     * Absolute distances between start and target, set by subclasses in invoke and read by
     * advanceByRate for the size of the offset.
     */
    protected int deltaX;
    protected int deltaY;
    protected int originX;
    protected int originY;
    

    protected int getStartX() {
        return startX;
    }

    protected int getStartY() {
        return startY;
    }

    public int getTargetX() {
        return targetX;
    }

    public int getTargetY() {
        return targetY;
    }

    protected int getDeltaX() {
        return deltaX;
    }

    protected int getDeltaY() {
        return deltaY;
    }

    public PositionAnimation(int argCount, int[] argTypes, int subSystem, int opCode) {
        super(argCount, argTypes, subSystem, opCode);
    }

    protected static void advanceInterpolated(PositionAnimation obj, long aTime, boolean useEaseInOutCubic) {
        int duration = obj.getDuration();
        ViewElement target = obj.getTarget();
        int startX = obj.getStartX();
        int startY = obj.getStartY();
        int endX = obj.getTargetX();
        int endY = obj.getTargetY();
        double rateElapsed = (double) aTime / duration;
        int newX = 0;
        int newY = 0;
        // Checked before easing, so the last call lands exactly on the start rather than on a
        // rounded curve value.
        if ((int) aTime >= duration) {
            target.setX(startX);
            target.setY(startY);
            obj.setDone(true);
            return;
        }
        if (useEaseInOutCubic) {
            // The target is passed as the curve's first end, so time 0 yields the target and time
            // duration yields the start.
            newX = (int) easeInOutCubic(endX, startX, aTime, duration);
            newY = (int) easeInOutCubic(endY, startY, aTime, duration);
        } else {
            newX = (int) easeInCubic(endX, startX, aTime, duration);
            newY = (int) easeInCubic(endY, startY, aTime, duration);
        }
        target.setX(newX);
        target.setY(newY);
        obj.setDone(false);
    }

    protected static void advanceLinear(PositionAnimation obj, long aTime) {
        int duration = obj.getDuration();
        ViewElement target = obj.getTarget();
        int startX = obj.getStartX();
        int startY = obj.getStartY();
        int endX = obj.getTargetX();
        int endY = obj.getTargetY();
        // These values are written before the end check and are then replaced by the start once
        // time is up; the duration must be nonzero because interpolateFixed divides by it.
        int newX = interpolateFixed(endX, startX, aTime, duration);
        int newY = interpolateFixed(endY, startY, aTime, duration);
        target.setX(newX);
        target.setY(newY);
        if ((int) aTime >= duration) {
            target.setX(startX);
            target.setY(startY);
            obj.setDone(true);
            return;
        }
        obj.setDone(false);
    }

    protected static void advanceByRate(PositionAnimation obj, long aTime) {
        int duration = obj.getDuration();
        int endX = obj.getTargetX();
        int endY = obj.getTargetY();
        int startX = obj.getStartX();
        int startY = obj.getStartY();
        int deltaX = obj.getDeltaX();
        int deltaY = obj.getDeltaY();
        ViewElement target = obj.getTarget();
        int currentX = target.getX();
        int currentY = target.getY();
        // Checked before dividing, so a zero duration finishes on the first call.
        if ((int) aTime >= duration) {
            target.setY(startY);
            target.setX(startX);
            obj.setDone(true);
            return;
        }
        double rateElapsed = (double) aTime / duration;
        if (rateElapsed > 1) {
            rateElapsed = 1;
        }
        // The sign points the offset from the end toward the start; for example endX 100, startX
        // 40, deltaX 60, aTime 250, duration 1000 gives -15 and newX 85.
        double deltaXAdj = (rateElapsed * deltaX) * ((startX >= endX) ? 1 : -1);
        double deltaYAdj = (rateElapsed * deltaY) * ((startY >= endY) ? 1 : -1);
        int newX = endX + (int) deltaXAdj;
        int newY = endY + (int) deltaYAdj;
        target.setX(newX);
        target.setY(newY);
        obj.setDone(false);
    }
}
