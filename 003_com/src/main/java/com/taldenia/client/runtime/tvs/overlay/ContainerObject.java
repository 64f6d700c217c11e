package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.TextBox;

/**
 * A text box (object type 5). The record's values land where the script's properties put them:
 * the focusable bit is the mode (1284), then the box's fill colour (1291), border thickness (1292,
 * 1286), border colour (1289) and corner arcs (1293, 1290), and the text colour (1303).
 */
public class ContainerObject extends TextBox {

    /**
     * The type value is passed through to TextBox unchanged.
     */
    public ContainerObject(int id, int type, PlaneArray planes, KeyClassifier context) {
        super(id, type, planes, context);
    }

    /**
     * Each setter hands the record's value to an inherited TextBox slot. The slot, not the
     * setter's name, decides how the box uses the value.
     */
    public void setFocusMode(int value) { setFixedMode(value); }
    public void setZIndex(int value) { setWidthValue(value); }
    public void setReflectionAlpha(int value) { setHeightValue(value); }
    public void setReflectionSeparation(int value) { setDepthValue(value); }
    public void setReflectionScale(int value) { setRotationValue(value); }
    public void setReflectionFading(int value) { setScaleValue(value); }
    public void setReflectionVisibility(int value) { setAlphaValue(value); }
    /**
     * Mask bottom goes to the alignment slot. The other mask values below are dropped.
     */
    public void setMaskBottom(int value) { setAlignment(value); }

    // read from the screen file; nothing in this generation uses them
    public void setMaskMode(int value) { }
    public void setMaskOffset(int value) { }
    public void setMaskParam(int value) { }
    public void setMaskLeft(int value) { }
    public void setMaskTop(int value) { }
    public void setMaskRight(int value) { }
    public void setClipping(boolean value) { }
    public void setEventMask(long value) { }
}
