/*
 * Accepts rate-change events whose new rate lies inside a configured interval, where each end can
 * be open or closed. Any other event type never matches.
 */
package com.taldenia.client.bluray.media.event;

import javax.media.ControllerEvent;
import javax.media.RateChangeEvent;

public class RateChangeCondition implements EventCondition {

    private float lowerBound;
    private boolean lowerInclusive = true;
    private float upperBound;
    private boolean upperInclusive = true;

    public RateChangeCondition(float lowerBound, boolean lowerInclusive, float upperBound, boolean upperInclusive) {
        this.lowerBound = lowerBound;
        this.lowerInclusive = lowerInclusive;
        this.upperBound = upperBound;
        this.upperInclusive = upperInclusive;
    }

    /**
     * Leaves both ends inclusive, so (1.0f, 2.0f) accepts the rates 1.0 and 2.0 themselves.
     */
    public RateChangeCondition(float lowerBound, float upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public boolean matches(ControllerEvent event) {
        if(event instanceof RateChangeEvent && inRange(((RateChangeEvent)event).getRate())) {
            return true;
        }
        return false;
    }

    private boolean inRange(float rate) {
        // A NaN rate fails every float comparison, so it never falls in range.
        return withinLowerBound(rate) && withinUpperBound(rate);
    }

    private boolean withinUpperBound(float rate) {
        // With upperBound 2.0, a rate of exactly 2.0 passes when upperInclusive is true and fails
        // when it is false.
        return upperInclusive ? rate <= upperBound : rate < upperBound;
    }

    private boolean withinLowerBound(float rate) {
        return lowerInclusive ? rate >= lowerBound : rate > lowerBound;
    }
}
