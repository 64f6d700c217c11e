/*
 * Accepts only rate change events whose new rate lies between a lower and an upper bound. Each
 * bound can be inclusive or exclusive. accepts rejects any other event type first, then checks
 * both bounds through isInRange.
 */
package com.taldenia.client.bluray.media.filter;

import javax.media.ControllerEvent;
import javax.media.RateChangeEvent;

public class RateRangeFilter implements EventFilter {
    private float minRate;
    private boolean minInclusive = true;
    private float maxRate;
    private boolean maxInclusive = true;

    public RateRangeFilter(float minRate, boolean minInclusive,
            float maxRate, boolean maxInclusive) {
        this.minRate = minRate;
        this.minInclusive = minInclusive;
        this.maxRate = maxRate;
        this.maxInclusive = maxInclusive;
    }

    /**
     * Both inclusive flags keep their field default of true, so new RateRangeFilter(0.5f, 2.0f)
     * accepts the rates 0.5 and 2.0 themselves as well as everything between them.
     */
    public RateRangeFilter(float minRate, float maxRate) {
        this.minRate = minRate;
        this.maxRate = maxRate;
    }

    public boolean accepts(ControllerEvent evt) {
        if (!(evt instanceof RateChangeEvent)) {
            return false;
        }

        RateChangeEvent rateEvent = (RateChangeEvent) evt;

        if (!isInRange(rateEvent.getRate())) {
            return false;
        }

        return true;
    }

    private boolean isInRange(float rate) {
        return isAboveMin(rate) && isBelowMax(rate);
    }

    private boolean isBelowMax(float rate) {
        return maxInclusive ? rate <= maxRate : rate < maxRate;
    }

    private boolean isAboveMin(float rate) {
        return minInclusive ? rate >= minRate : rate > minRate;
    }
}
