/*
 * Slides a view element's position from a start point to an end point over a duration. invoke
 * reads nine integers, looks up the target and writes origin and start through setPadding. Each
 * advance call then picks a step routine by mode. Every routine passes the first two padding
 * values back unchanged, writes only the new position, and pins the end point and marks the effect
 * done once the elapsed time reaches the duration. Mode 0 is computed here by hand; modes 1 to 3
 * use the interpolation helpers of the base class.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class MoveEffect extends AnimationBase {

    /**
     * The origin pair is written once in invoke; the step routines read it back from getPadding
     * rather than from these fields.
     */
    private int originX;
    private int originY;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int savedStartX;
    private int savedStartY;

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    private static final int[] paramClasses = {
        21, // Target Handle
        21, // originX
        21, // originY
        21, // startX
        21, // startY
        21, // endX
        21, // endY
        21, // Duration
        21 // mode
    };

    public MoveEffect(int objectId) {
        super(21, paramClasses, 1004, 2024);
        this.objectId = objectId;
    }

    public ScriptResult invoke(ObjectRegistry objTab, Object[] li) {
        this.targetHandle = ((Integer) li[0]).intValue();
        this.originX = ((Integer) li[1]).intValue();
        this.originY = ((Integer) li[2]).intValue();
        this.startX = ((Integer) li[3]).intValue();
        this.startY = ((Integer) li[4]).intValue();
        this.endX = ((Integer) li[5]).intValue();
        this.endY = ((Integer) li[6]).intValue();
        this.duration = ((Integer) li[7]).intValue();
        this.mode = ((Integer) li[8]).intValue();

        this.target = ((ViewElement) objTab.getObjectAt(targetHandle));
        // A missing object returns -1100 and leaves the target's position untouched, though the
        // fields above already hold the new arguments.
        if (this.target == null) {
            return new IntResult(-1100);
        }
        savedStartY = startY;
        savedStartX = startX;
        // The target jumps to the start point here, before any advance call.
        this.target.setPadding(originX, originY, startX, startY);

        return new IntResult(0);
    }

    /**
     * Mode 1 interpolates at a constant rate, mode 0 steps linearly, modes 2 and 3 are eased,
     * any other mode ends the effect.
     */
    public void advance(long relativeTime) {
        if (getMode() == 1) {
            stepMoveRounded(this, relativeTime);
        } else if (getMode() == 0) {
            stepMove(this, relativeTime);
        } else if (getMode() == 2) {
            stepMoveEased(this, relativeTime, false);
        } else if (getMode() == 3) {
            stepMoveEased(this, relativeTime, true);
        } else {
            setDone(true);
        }
    }

    /**
     * Mode 0 routine: it truncates the distance moved and applies it toward the end point. For
     * example, start 100, end 40 and 250 of 1000 elapsed give a distance of 15 and x 85. It
     * returns 1 on the last step and 0 otherwise, and advance ignores the result.
     */
    private static int stepMove(MoveEffect move, long relativeTime) {
        int duration = move.getDuration();
        int endX = move.getEndX();
        int endY = move.getEndY();
        int startX = move.getStartX();
        int startY = move.getStartY();
        ViewElement target = move.getTarget();
        double relation = (double) relativeTime / duration;
        int deltaY = endY - startY;
        int deltaX = endX - startX;
        double deltaXValue = relation * Math.abs(deltaX);
        double deltaYValue = relation * Math.abs(deltaY);
        int newX = 0;
        int newY = 0;

        if (target != null) {
            if ((int) relativeTime >= duration) { // last step
                target.setPadding(target.getPadding().x, target.getPadding().y, endX,
                    endY);
                move.setDone(true);
                return 1;
            }
            // The sign of the delta only picks the direction, since the distance above was taken
            // from its absolute value.
            if (deltaY >= 0) {
                newY = startY + ((int) deltaYValue);
            } else {
                newY = startY - ((int) deltaYValue);
            }
            if (deltaX >= 0) {
                newX = startX + ((int) deltaXValue);
            } else {
                newX = startX - ((int) deltaXValue);
            }

            target.setPadding(target.getPadding().x, target.getPadding().y, newX, newY);
        }
        return 0;
    }

    /**
     * Both axes are eased from the stored start to the end on the same curve: easeInOutCubic when
     * inOutMode is true (mode 3), easeInCubic when false (mode 2).
     */
    private static int stepMoveEased(MoveEffect move, long relativeTime, boolean inOutMode) {
        int duration = move.getDuration();
        int endX = move.getEndX();
        int endY = move.getEndY();
        ViewElement target = move.getTarget();
        int easeDeltaY = 0;
        int easeDeltaX = 0;

        if (inOutMode) {
            easeDeltaX = (int) easeInOutCubic(move.getStartX(), endX, relativeTime, duration);
            easeDeltaY = (int) easeInOutCubic(move.getStartY(), endY, relativeTime, duration);
        } else {
            easeDeltaX = (int) easeInCubic(move.getStartX(), endX, relativeTime, duration);
            easeDeltaY = (int) easeInCubic(move.getStartY(), endY, relativeTime, duration);
        }

        // The eased values above are computed first, and on this step they are discarded in favour
        // of the exact end point.
        if ((int) relativeTime >= duration) { // last step
            target.setPadding(target.getPadding().x, target.getPadding().y, endX, endY);
            move.setDone(true);
            return 1;
        }

        if (target != null) {
            target.setPadding(target.getPadding().x, target.getPadding().y, easeDeltaX,
                easeDeltaY);
        }

        return 0;
    }

    /**
     * Mode 1 routine: interpolateFixed already returns an int per axis, and the last step follows
     * the same rule as the eased routine.
     */
    private static int stepMoveRounded(MoveEffect move, long relativeTime) {
        int duration = move.getDuration();
        int endX = move.getEndX();
        int endY = move.getEndY();
        ViewElement target = move.getTarget();
        int easeDeltaX = interpolateFixed(move.getStartX(), endX, relativeTime, duration);
        int easeDeltaY = interpolateFixed(move.getStartY(), endY, relativeTime, duration);

        if ((int) relativeTime >= duration) { // last step
            target.setPadding(target.getPadding().x, target.getPadding().y, endX, endY);
            move.setDone(true);
            return 1;
        }

        if (target != null) {
            target.setPadding(target.getPadding().x, target.getPadding().y, easeDeltaX, easeDeltaY);
        }

        return 0;
    }
}
