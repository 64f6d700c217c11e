/*
 * Shared base for transparency effects. It stores the start and end levels used by fade-to-fade
 * and supplies three static step routines, each taking the effect itself. Each routine reads the
 * effect's duration, target, mode and sub-code, writes the target's transparency level and marks
 * the effect done on its last step. The sub-code picks direction and overlay handling: 2002 and
 * 2006 raise to 255 and hide the target, 2000 and 2005 lower to 0, 2000, 2002 and 2003 push levels
 * into an overlay that is not cached or held, and 2004, 2005 and 2006 release the overlay cache at
 * the end. Hiding queues a PlayerMessage on the given event queue.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.messages.PlayerMessage;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.ViewElement;

abstract class LevelEffect extends AnimationBase {

    /**
     * Set by FadeToFadeEffect.invoke after clamping to 0..255 and read by applyFadeToFadeStep; the
     * other two routines ignore both fields.
     */
    int startValue = 0;
    int endValue = 0;

    public int getStartValue() {
        return this.startValue;
    }

    public int getEndValue() {
        return this.endValue;
    }

    public LevelEffect(int retClass, int[] paramClasses, int levelClass, int subClass) {
        super(retClass, paramClasses, levelClass, subClass);
    }

    /**
     * Linear step: the level follows the elapsed fraction of the duration.
     */
    protected static void applyFadeStep(EventQueue eventQueue, LevelEffect lv, long relativeTime) {
        int duration = lv.getDuration();
        ViewElement to = lv.getTarget();
        double level = 0;
        // The level from before this step lets the last-step test end the effect once the target
        // already sits at the limit, even if the duration has not elapsed.
        int previousLevel = to.getTransparencyLevel();
        // With a duration of 0 and a non-negative time, the last-step tests below fire at once, so
        // the infinite or undefined fraction is never applied as a level.
        double percentage = (double) relativeTime / duration;

        // sub-codes 2002 and 2006 raise the level towards 255, 2000 and 2005 lower it towards 0
        if (lv.getSubCode() == 2002 || lv.getSubCode() == 2006) {
            if ((previousLevel >= 255) || (relativeTime >= duration)) { // last step
                // The effect is marked done first. The target is then hidden with a queued
                // PlayerMessage if visible, its overlay is handled per sub-code, and the level is
                // pinned to 255 whatever the fraction gave.
                lv.setDone(true);
                if (to.isVisible()) {
                    PlayerMessage msg = new PlayerMessage(to);
                    to.setVisible(false);
                    eventQueue.onAdded(msg);
                }
                if (lv.getSubCode() == 2006) {
                    if (lv.getTarget() instanceof CachedOverlay) {
                        ((CachedOverlay) lv.getTarget()).releaseCache();
                    }
                } else if (lv.getSubCode() == 2002) {
                    if (lv.getTarget() instanceof CachedOverlay) {
                        CachedOverlay overlay = (CachedOverlay) lv.getTarget();
                        if (!overlay.isCachedOrHeld()) {
                            // For 2002 the cache receives 255, as the interpolated routine
                            // propagates at the same point.
                            overlay.propagateLevel(255);
                        }
                    }
                }
                to.setTransparencyLevel(0xff);
                return;
            } else {
                level = (1.0 * percentage * 255);
            }
        } else if (lv.getSubCode() == 2000 || lv.getSubCode() == 2005) {
            if ((previousLevel <= 0) || (relativeTime >= duration)) { // last step
                // The lowering end neither hides the target nor queues a message; the target stays
                // visible at level 0.
                if (lv.getSubCode() == 2005) {
                    if (lv.getTarget() instanceof CachedOverlay) {
                        CachedOverlay cco = (CachedOverlay) lv.getTarget();
                        if (cco != null) {
                            cco.releaseCache();
                        }
                    }
                }
                if (lv.getSubCode() == 2000) {
                    ViewElement p = lv.getTarget();
                    if (p instanceof CachedOverlay) {
                        CachedOverlay cv = (CachedOverlay) p;
                        if (cv != null) {
                            if (!cv.isCachedOrHeld()) {
                                cv.propagateLevel(0);
                            }
                        }
                    }
                }
                to.setTransparencyLevel(0x00);
                lv.setDone(true);
                return;
            } else {
                // The mirror of the raising formula, so both directions cover the same range in
                // the same time: 250 of 1000 elapsed gives 63.75, stored as 63, when raising and
                // 191.25, stored as 191, when lowering.
                level = 255.0 - percentage * 255.0;
            }
        }

        // Mid-fade propagation is only for 2000 and 2002; 2005 and 2006 leave the overlay alone
        // until their last step releases the cache.
        if (lv.getSubCode() == 2000 || lv.getSubCode() == 2002) {
            ViewElement p = lv.getTarget();
            if (p instanceof CachedOverlay) {
                CachedOverlay cv = (CachedOverlay) p;
                if (cv != null) {
                    if (!cv.isCachedOrHeld()) {
                        cv.propagateLevel((int) level);
                    }
                }
            }
        }

        // Each mid-fade step shows the target again without queuing a message.
        to.setVisible(true);
        to.setTransparencyLevel((int) level);
    }

    /**
     * Interpolated step: mode 1 is constant rate, modes 2 and 3 are eased.
     */
    protected static void applyLevelStep(EventQueue eventQueue, LevelEffect lv, long relativeTime) {
        int duration = lv.getDuration();
        ViewElement to = lv.getTarget();
        int level = 0;
        int easedLevel = 0;
        int previousLevel = to.getTransparencyLevel();

        // sub-codes 2002 and 2006 raise the level towards 255, 2000 and 2005 lower it towards 0
        if (lv.getSubCode() == 2002 || lv.getSubCode() == 2006) {
            // The eased value always spans the fixed range 0 to 255, not startValue and endValue.
            // It is computed before the last-step test, which discards it and pins the limit.
            if (lv.getMode() == 2) {
                easedLevel = (int) easeInCubic(0, 255, relativeTime, duration);
            } else if (lv.getMode() == 3) {
                easedLevel = (int) easeInOutCubic(0, 255, relativeTime, duration);
            } else {
                easedLevel = (int) interpolateFixed(0, 255, relativeTime, duration);
            }
            if ((previousLevel >= 255) || (relativeTime >= duration)) { // last step
                // Same last step as the raising branch of applyFadeStep: the effect is marked
                // done, the target is hidden with a queued PlayerMessage if visible, the cache is
                // released for 2006 or 255 is propagated for 2002, and the level is set to 255.
                lv.setDone(true);
                if (to.isVisible()) {
                    PlayerMessage msg = new PlayerMessage(to);
                    to.setVisible(false);
                    eventQueue.onAdded(msg);
                }
                if (lv.getSubCode() == 2006) {
                    if (lv.getTarget() instanceof CachedOverlay) {
                        ((CachedOverlay) lv.getTarget()).releaseCache();
                    }
                } else if (lv.getSubCode() == 2002) {
                    ViewElement p = lv.getTarget();
                    if (p instanceof CachedOverlay) {
                        CachedOverlay cv = (CachedOverlay) p;
                        if (!cv.isCachedOrHeld()) {
                            // Here the 2002 last step propagates 255, like the linear routine.
                            cv.propagateLevel(255);
                        }
                    }
                }
                to.setTransparencyLevel(0xff);
                return;
            } else {
                // Non-final steps show the target before the level is written, without queuing a
                // message.
                to.setVisible(true);
                level = easedLevel;
            }
        } else if (lv.getSubCode() == 2000 || lv.getSubCode() == 2005) {
            // Any mode other than 1 to 3 leaves easedLevel at 0; callers only route modes 1 to 3 here.
            if (lv.getMode() == 2) {
                easedLevel = (int) easeInCubic(255, 0, relativeTime, duration);
            } else if (lv.getMode() == 3) {
                easedLevel = (int) easeInOutCubic(255, 0, relativeTime, duration);
            } else if (lv.getMode() == 1) {
                easedLevel = (int) interpolateFixed(255, 0, relativeTime, duration);
            }
            if ((previousLevel <= 0) || (relativeTime >= duration)) { // last step
                // The lowering end releases the cache for 2005 or propagates 0 for 2000, then sets
                // level 0, and only after that marks the effect done; the target is not hidden.
                if (lv.getSubCode() == 2005) {
                    CachedOverlay cco = (CachedOverlay) lv.getTarget();
                    if (cco != null) {
                        cco.releaseCache();
                    }
                }
                if (lv.getSubCode() == 2000) {
                    ViewElement p = lv.getTarget();
                    if (p instanceof CachedOverlay) {
                        CachedOverlay cv = (CachedOverlay) p;
                        if (cv != null) {
                            if (!cv.isCachedOrHeld()) {
                                cv.propagateLevel(0);
                            }
                        }
                    }
                }
                to.setTransparencyLevel(0x00);
                lv.setDone(true);
                return;
            } else {
                to.setVisible(true);
                level = easedLevel;
            }
        }

        // The eased helpers already produced an int, so the level is propagated as it is; 2005 and
        // 2006 skip propagation mid-fade.
        if (lv.getSubCode() == 2000 || lv.getSubCode() == 2002) {
            ViewElement p = lv.getTarget();
            if (p instanceof CachedOverlay) {
                CachedOverlay cv = (CachedOverlay) p;
                if (!cv.isCachedOrHeld()) {
                    cv.propagateLevel(level);
                }
            }
        }

        to.setTransparencyLevel(level);
    }


    /**
     * Moves the level from the start value to the end value; on the last step the target
     * is hidden when the end value reaches 255.
     */
    protected static void applyFadeToFadeStep(EventQueue eventQueue, LevelEffect lv, long relativeTime) {
        int duration = lv.getDuration();
        int startTransLevel = lv.getStartValue();
        int endTransLevel = lv.getEndValue();
        ViewElement to = lv.getTarget();
        double newLevel = 0;
        // This routine has no early exit on reaching the end level, so the effect runs for the
        // full duration; the time is cast to int before the comparison.
        double percentage = (double) relativeTime / duration;

        if ((int) relativeTime >= duration) { // last step
            // The end level is written exactly, whatever the interpolation produced. Because
            // invoke clamps the end to at most 255, the target is hidden, with a queued
            // PlayerMessage, only when the end is exactly 255.
            to.setTransparencyLevel(endTransLevel);
            if (endTransLevel >= 0x000000ff && to.isVisible()) {
                PlayerMessage msg = new PlayerMessage(to);
                to.setVisible(false);
                eventQueue.onAdded(msg);
            }
            if (lv.getSubCode() == 2004 && lv.getTarget() instanceof CachedOverlay) {
                CachedOverlay cco = (CachedOverlay) lv.getTarget();
                if (cco != null) {
                    cco.releaseCache();
                }
            }
            if (lv.getSubCode() == 2003) {
                ViewElement p = lv.getTarget();
                if (p instanceof CachedOverlay) {
                    CachedOverlay cv = (CachedOverlay) p;
                    if (cv != null) {
                        if (!cv.isCachedOrHeld()) {
                            cv.propagateLevel(endTransLevel);
                        }
                    }
                }
            }
            lv.setDone(true);
            return;
        }

        // Mode 0 is linear by hand: start 50, end 200 and 400 of 1000 elapsed give 50 + 0.4 * 150
        // = 110, while start 200 and end 50 give 200 - 60 = 140. Modes 1 to 3 use the base-class
        // helpers with the real start and end.
        int difference = endTransLevel - startTransLevel;
        if (lv.getMode() == 1) {
            double delta = interpolateFixed((int) startTransLevel, (int) endTransLevel, relativeTime, duration);
            newLevel = delta;
        } else if (lv.getMode() == 2) {
            double delta = easeInCubic(startTransLevel, endTransLevel, relativeTime, duration);
            newLevel = delta;
        } else if (lv.getMode() == 3) {
            double delta = easeInOutCubic(startTransLevel, endTransLevel, relativeTime, duration);
            newLevel = delta;
        } else if (lv.getMode() == 0) {
            if (difference > 0) {
                newLevel = startTransLevel + (percentage * Math.abs(difference));
            } else {
                newLevel = startTransLevel - (percentage * Math.abs(difference));
            }
        }

        // Mid-fade propagation is only for 2003; 2004 touches the overlay only on its last step.
        if (lv.getSubCode() == 2003) {
            ViewElement p = lv.getTarget();
            if (p instanceof CachedOverlay) {
                CachedOverlay cv = (CachedOverlay) p;
                if (cv != null) {
                    if (!cv.isCachedOrHeld()) {
                        cv.propagateLevel((int) newLevel);
                    }
                }
            }
        }

        to.setTransparencyLevel((int) newLevel);
    }

}
