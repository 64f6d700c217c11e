/*
 * Animates the padding offset of a registry element from a start point to a target point while
 * keeping its padding width and height. invoke resolves the element, records start, target and
 * their distances, and sets the padding to the start with the given size. advance then calls one
 * of three private step functions chosen by mode. Unlike PositionAnimation, these run from start
 * to target and finish on the target. The rate step also records each position it sets in originX
 * and originY.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class RectAnimation extends AnimationBase {

    private int startX;
    private int startY;
    private int targetX;
    private int targetY;
    /**
     * Used only in invoke to size the padding; the steps keep whatever width and height the
     * element's padding has at that moment.
     */
    private int width;
    private int height;
    private int deltaX;
    private int deltaY;
    /**
     * Set to the start in invoke and overwritten with each new position by advanceByRate.
     */
    private int originX;
    private int originY;
    
    private static final int[] argTypes = new int[]{21, 21, 21, 21, 21, 21, 21, 21, 21};

    public int getDeltaX() {
        return deltaX;
    }

    public int getDeltaY() {
        return deltaY;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getTargetX() {
        return targetX;
    }

    public int getTargetY() {
        return targetY;
    }

    public RectAnimation(int oid) {
        super(21, argTypes, 1004, 2026);
        this.objectId = oid;
    }

    public ScriptResult invoke(ObjectRegistry handler, Object[] params) {
        // Params in order are handle, start x and y, target x and y, width, height, duration and
        // mode; all of them are read before the handle is resolved.
        this.targetHandle = ((Integer) params[0]).intValue();
        this.startX = ((Integer) params[1]).intValue();
        this.startY = ((Integer) params[2]).intValue();
        this.targetX = ((Integer) params[3]).intValue();
        this.targetY = ((Integer) params[4]).intValue();
        this.width = ((Integer) params[5]).intValue();
        this.height = ((Integer) params[6]).intValue();
        this.duration = ((Integer) params[7]).intValue();
        this.mode = ((Integer) params[8]).intValue();
        this.target = (ViewElement) handler.getObjectAt(this.targetHandle);
        if (this.target == null) {
            return new IntResult(-1100);
        }
        this.originX = this.startX;
        this.originY = this.startY;
        this.deltaX = Math.abs(targetX - startX);
        this.deltaY = Math.abs(targetY - startY);
        // Applied at invoke, so the element shows the start before the first advance.
        this.target.setPadding(this.startX, this.startY, this.width, this.height);
        return new IntResult(0);
    }

    public void advance(long aTime) {
        // The step functions return 1 when finished and 0 otherwise; advance ignores that and
        // relies on done. Unhandled modes finish at once and leave the padding at the start.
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

    private static int advanceInterpolated(RectAnimation anAction, long aTime, boolean useEaseInOutCubic) {
        int duration = anAction.getDuration();
        int finalX = anAction.getTargetX();
        int finalY = anAction.getTargetY();

        ViewElement target = anAction.getTarget();
        int endX = anAction.getTargetX();
        int endY = anAction.getTargetY();
        int startX = anAction.getStartX();
        int startY = anAction.getStartY();
        int newX = 0;
        int newY = 0;
        // The curves run from the start at time 0 to the target at time duration; the value is
        // computed before the end check.
        if (useEaseInOutCubic) {
            newX = (int) easeInOutCubic(startX, endX, aTime, duration);
            newY = (int) easeInOutCubic(startY, endY, aTime, duration);
        } else {
            newX = (int) easeInCubic(startX, endX, aTime, duration);
            newY = (int) easeInCubic(startY, endY, aTime, duration);
        }

        // Past the end, the padding is set exactly to the target, keeping its current width and
        // height.
        if ((int) aTime >= duration) {
            target.setPadding(finalX, finalY, target.getPadding().width, target.getPadding().height);
            anAction.setDone(true);
            return 1;
        }
        if (target != null) {
            target.setPadding(newX, newY, target.getPadding().width, target.getPadding().height);
            anAction.setDone(false);
        }
        return 0;
    }

    private static int advanceLinear(RectAnimation anAction, long aTime) {
        int duration = anAction.getDuration();
        int finalX = anAction.getTargetX();
        int finalY = anAction.getTargetY();
        ViewElement target = anAction.getTarget();
        int endX = anAction.getTargetX();
        int endY = anAction.getTargetY();
        int startX = anAction.getStartX();
        int startY = anAction.getStartY();
        // interpolateFixed overshoots slightly before it settles: start 0, target 100, duration 10
        // gives 97 at time 5 and 101 at time 8. It divides by the duration before the end check,
        // so the duration must be nonzero.
        int newX = interpolateFixed(startX, endX, aTime, duration);
        int newY = interpolateFixed(startY, endY, aTime, duration);
        if ((int) aTime >= duration) {
            target.setPadding(finalX, finalY, target.getPadding().width, target.getPadding().height);
            anAction.setDone(true);
            return 1;
        }
        if (target != null) {
            target.setPadding(newX, newY, target.getPadding().width, target.getPadding().height);
            anAction.setDone(false);
        }
        return 0;
    }

    private static int advanceByRate(RectAnimation anAction, long aTime) {
        int duration = anAction.getDuration();
        int startX = anAction.getStartX();
        int startY = anAction.getStartY();
        int finalX = anAction.getTargetX();
        int finalY = anAction.getTargetY();

        int deltaX = anAction.getDeltaX();
        int deltaY = anAction.getDeltaY();
        int oldX = anAction.getOriginX();
        int oldY = anAction.getOriginY();
        ViewElement view = anAction.getTarget();
        // Checked before dividing, so a zero duration finishes at once on the target.
        if ((int) aTime >= duration) {
            view.setPadding(finalX, finalY, view.getPadding().width, view.getPadding().height);
            anAction.setDone(true);
            return 1;
        }
        double rateElapsed = (double) aTime / duration;
        if (rateElapsed > 1) {
            rateElapsed = 1;
        }
        // The distances are absolute, so the sign restores the direction from start to target; for
        // example startX 10, finalX 70, deltaX 60, aTime 500, duration 1000 gives newX 40.
        double deltaXAdj = rateElapsed * deltaX * ((finalX >= startX) ? 1 : -1);
        double deltaYAdj = rateElapsed * deltaY * ((finalY >= startY) ? 1 : -1);

        int newX = startX + (int) deltaXAdj;
        int newY = startY + (int) deltaYAdj;
        view.setPadding(newX, newY, view.getPadding().width, view.getPadding().height);

        // Store last position.
        anAction.setOriginX(newX);
        anAction.setOriginY(newY);
        anAction.setDone(false);
        return 0;
    }
}
