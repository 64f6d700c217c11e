/*
 * Base for effects that drive integers on a Scalable rather than a transparency level. Two static
 * routines take the effect itself: applyInterpolatedStep uses the base-class helpers for modes 1
 * to 3, and applyLinearStep computes a truncated linear value. Both write exactly endValue and
 * mark the effect done once the elapsed time reaches the duration. scalableTarget must be set
 * before either routine runs, because both call it without a null check.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.Scalable;

/**
 * Animates state and count values on a Scalable instead of an opacity; sub-code 2018 drives
 * both, 2020 only the state, 2022 only the count.
 */
abstract class ObjectLevelEffect extends AnimationBase {
    protected int startValue = 0;
    protected int endValue = 0;
    protected Scalable scalableTarget;

    public int getStartValue() {
        return this.startValue;
    }

    public int getEndValue() {
        return this.endValue;
    }

    public Scalable getScalableTarget() {
        return this.scalableTarget;
    }

    public ObjectLevelEffect(int retClass, int[] paramClasses, int levelClass, int subClass) {
        super(retClass, paramClasses, levelClass, subClass);
    }

    /**
     * The interpolated value is computed before the last-step test, which replaces it with
     * endValue; applyLevel then writes state, count or both according to the sub-code.
     */
    protected static void applyInterpolatedStep(ObjectLevelEffect lv, long relativeTime) {
        int duration = lv.getDuration();
        int endValue = lv.getEndValue();
        int startValue = lv.getStartValue();
        Scalable target = lv.getScalableTarget();
        int level = 0;

        if (lv.mode == 2) {
            level = (int) easeInCubic(startValue, endValue, relativeTime, duration);
        } else if (lv.mode == 3) {
            level = (int) easeInOutCubic(startValue, endValue, relativeTime, duration);
        } else if (lv.mode == 1) {
            level = interpolateFixed(startValue, endValue, relativeTime, duration);
        }

        if ((int) relativeTime >= duration) {
            applyLevel(lv.subCode, target, endValue);
            lv.setDone(true);
            return;
        } else {
            applyLevel(lv.subCode, target, level);
        }
    }

    /**
     * The 2018 test stands apart from the 2020/2022 chain, but a code can match only one test, so
     * each call writes just what the sub-code names. Any other sub-code writes nothing.
     */
    private static void applyLevel(int subCode, Scalable scalableTarget, int level) {
        if (subCode == 2018) {
            scalableTarget.setState(level);
            scalableTarget.setCount(level);
        }
        if (subCode == 2020) {
            scalableTarget.setState(level);
        } else if (subCode == 2022) {
            scalableTarget.setCount(level);
        }
    }

    /**
     * Example: start 10, end 0, duration 500 and 100 elapsed give delta 0.2 * 10 = 2 and level 8.
     * The result is truncated toward zero after adding or subtracting delta.
     */
    protected static void applyLinearStep(ObjectLevelEffect lv, long relativeTime) {
        int duration = lv.getDuration();
        int endValue = lv.getEndValue();
        int startValue = lv.getStartValue();
        Scalable scalableTarget = lv.getScalableTarget();
        double percentage = (double) relativeTime / duration;
        double delta = percentage * Math.abs(endValue - startValue);

        if ((int) relativeTime >= duration) { // last step
            if (lv.subCode == 2020) {
                scalableTarget.setState(endValue);
            } else if (lv.subCode == 2022) {
                scalableTarget.setCount(endValue);
            } else {
                if (lv.subCode == 2018) {
                    scalableTarget.setState(endValue);
                    scalableTarget.setCount(endValue);
                }
            }
            lv.setDone(true);
            return;
        }
        int level = 0;

        // All three sub-codes compute the level the same way; a sub-code outside them leaves level
        // at 0, and nothing is written below.
        if (lv.subCode == 2018) {
            if ((endValue - startValue) >= 0) {
                level = ((int) (startValue + delta));
            } else {
                level = ((int) (startValue - delta));
            }
        } else {
            if (lv.subCode == 2022) {
                if ((endValue - startValue) >= 0) {
                    level = ((int) (startValue + delta));
                } else {
                    level = ((int) (startValue - delta));
                }
            } else {
                if (lv.subCode == 2020) {
                    if ((endValue - startValue) >= 0) {
                        level = ((int) (startValue + delta));
                    } else {
                        level = ((int) (startValue - delta));
                    }
                }
            }
        }
        if (lv.subCode == 2020) {
            scalableTarget.setState(level);
        } else if (lv.subCode == 2022) {
            scalableTarget.setCount(level);
        } else if (lv.subCode == 2018) {
            scalableTarget.setState(level);
            scalableTarget.setCount(level);
        }
    }
}
