/*
 * Base for the timed effects. A subclass's invoke fills in the handle, duration and mode and
 * resolves the target element. advance is then called with the elapsed time until done is set. The
 * static curves map elapsed time to a value between two ends, and subclasses share them.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

abstract class AnimationBase extends BaseSysControl {

    protected int typeCode;
    protected int subCode;
    protected int targetHandle;
    protected int duration;
    protected int mode;
    protected int objectId;
    /**
     * Starts false; the subclasses' advance methods set it once the elapsed time reaches the
     * duration, or on the first call for a mode they do not handle.
     */
    protected boolean done;
    protected ViewElement target;

    public abstract void advance(long time);

    public AnimationBase(int argCount, int[] argTypes, int subSystem, int opCode) {
        super(argCount, argTypes);
        this.typeCode = subSystem;
        this.subCode = opCode;
        this.done = false;
    }

    public int getSubCode() {
        return subCode;
    }

    public ViewElement getTarget() {
        return target;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean value) {
        this.done = value;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getDuration() {
        return duration;
    }

    public int getMode() {
        return mode;
    }

    protected static double easeInCubic(double a, double c, double t, double d) {
        // Returns a at t = 0 and c at t = d; for example a = 0, c = 100, t = 5, d = 10 gives 100 *
        // 125 / 1000 = 12.5.
        return a + (c - a) * (t * t * t) / (d * d * d);
    }

    protected static double easeInOutCubic(double a, double c, double t, double d) {
        // t is now progress in half-durations, so the first half eases in and the second eases
        // out; a = 0, c = 100, d = 10, t = 5 gives t = 1, takes the second branch and returns 50.
        t = t / (d / 2);
        if (t < 1) {
            return a + (c - a) / 2 * t * t * t;
        }
        t = t - 2;
        return a + (c - a) / 2 * (t * t * t + 2);
    }

    // Cubic easing in fixed point, where 0x4000 stands for 1.0.
    protected static int interpolateFixed(int a, int c, long t, long d) {
        long ONE = 0x4000;
        // 0.8, the back-easing parameter: the curve runs a little past the end, then settles.
        long OVERSHOOT = 13107;
        long x = ONE + OVERSHOOT;
        // The long division truncates progress to whole fixed-point steps before the double
        // conversion, and d must not be 0.
        double p0 = (double) (ONE * t / d) - ONE;
        double result = p0 * p0 / ONE * (x * p0 / ONE + OVERSHOOT) / ONE + ONE;
        // t = 0 gives result 0 and returns a; t = d gives result 0x4000 and returns c.
        return (int) ((a + (c - a) * result / ONE));
    }
}
