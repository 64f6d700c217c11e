package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.GroupBox;

/**
 * A button (object type 6) without the extended fields. The record's values land where the
 * script's properties (1537..1578) put them: the focusable bit is the mode (1540); per look
 * (normal, focused) a fill, a border and a text colour index (1547/1561, 1545/1567, 1559/1568);
 * the border thickness (1548, 1542) and corner arcs (1549, 1546) are shared.
 */
public class RenderableBox extends GroupBox implements RenderableObject {

    public RenderableBox(int id, PlaneArray planes, KeyClassifier context) {
        super(id, planes, context);
    }

    /**
     * Each setter hands the record's value to an inherited GroupBox slot. The slot, not the
     * setter's name, decides how the button uses the value.
     */
    public void setFocusMode(int value) { setFixedMode(value); }
    public void setZIndex(int value) { setWidthValue(value); }
    /**
     * Depth, reflection mode and cursor style fill the three secondary slots, first to third in
     * that order.
     */
    public void setDepth(int value) { setSecondaryFirst(value); }
    public void setReflectionAlpha(int value) { setHeightValue(value); }
    public void setReflectionSeparation(int value) { setDepthValue(value); }
    public void setReflectionScale(int value) { setRotationValue(value); }
    public void setReflectionMode(int value) { setSecondarySecond(value); }
    public void setReflectionFading(int value) { setScaleValue(value); }
    public void setReflectionVisibility(int value) { setAlphaValue(value); }
    /**
     * Mask bottom goes to the alignment slot, while the other mask values are dropped.
     */
    public void setMaskBottom(int value) { setAlignment(value); }
    public void setCursorStyle(int value) { setSecondaryThird(value); }

    // read from the screen file; nothing in this generation uses them
    public void setStyle(int value) { }
    public void setPointerMode(int value) { }
    public void setMaskMode(int value) { }
    public void setMaskOffset(int value) { }
    public void setMaskLeft(int value) { }
    public void setMaskTop(int value) { }
    public void setMaskRight(int value) { }
    public void setClipping(boolean value) { }
    /**
     * Opacity is dropped here, unlike VideoObject, which keeps it as its flag.
     */
    public void setOpaque(boolean value) { }
    public void setEventMask(long value) { }
}
