package com.taldenia.client.runtime.osd.surface;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;

/**
 * Accepts the values of a view drawn with one palette: indexes must name a palette entry, sizes,
 * paddings and heights must not be negative.
 */
public class PlaneSurface implements KeyClassifier {

    private final PlaneArray planes;

    public PlaneSurface(PlaneArray planes) {
        this.planes = planes;
    }

    public boolean isModifier(int value) {
        // Any value from 0 up passes; only isDigit consults the palette.
        return value >= 0;
    }

    public boolean isNavigation(int value) {
        return value >= 0;
    }

    public boolean isFunctionKey(int value) {
        return value >= 0;
    }

    public boolean isEditKey(int value) {
        return value >= 0;
    }

    public boolean isDigit(int index) {
        // True only when the plane array has a palette entry at this index.
        return planes.isValidIndex(index);
    }
}
