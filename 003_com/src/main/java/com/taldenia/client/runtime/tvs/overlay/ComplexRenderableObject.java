package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.SwitchableBox;

/**
 * A button (object type 6) with the extended fields: the two selected looks (images 1570, 1574).
 * Each record value goes where RenderableBox puts it; the extended ones are the fill, border and
 * text colour index of the two selected looks (1571/1576, 1573/1577, 1572/1575).
 */
public class ComplexRenderableObject extends SwitchableBox implements RenderableObject {

    public ComplexRenderableObject(int id, MessageHandler handler, KeyClassifier context, PlaneArray planes) {
        super(id, handler, context, planes);
    }

    /**
     * Each setter forwards to a SwitchableBox setter of a different name. The target decides the
     * meaning; for example, setZIndex writes the width value.
     */
    public void setFocusMode(int value) { setFixedMode(value); }
    public void setZIndex(int value) { setWidthValue(value); }
    public void setDepth(int value) { setSecondaryFirst(value); }
    public void setPaddingLeft(int value) { setFirstValue(value); }
    public void setPaddingTop(int value) { setSecondValue(value); }
    /**
     * The reflection values land in the height, depth, rotation, scale and alpha slots, so those
     * slots carry reflection data.
     */
    public void setReflectionAlpha(int value) { setHeightValue(value); }
    public void setReflectionSeparation(int value) { setDepthValue(value); }
    public void setReflectionScale(int value) { setRotationValue(value); }
    public void setReflectionMode(int value) { setSecondarySecond(value); }
    public void setPaddingRight(int value) { setFirstLimit(value); }
    public void setPaddingBottom(int value) { setSecondLimit(value); }
    public void setReflectionFading(int value) { setScaleValue(value); }
    public void setReflectionVisibility(int value) { setAlphaValue(value); }
    /**
     * Only the bottom mask is forwarded. The other mask sides and the mask mode and offset are
     * dropped below.
     */
    public void setMaskBottom(int value) { setAlignment(value); }
    public void setCursorStyle(int value) { setSecondaryThird(value); }
    public void setBorderWidth(int value) { setFirstStep(value); }
    public void setBorderColor(int value) { setSecondStep(value); }

    // read from the screen file; nothing in this generation uses them
    public void setStyle(int value) { }
    public void setPointerMode(int value) { }
    public void setMaskMode(int value) { }
    public void setMaskOffset(int value) { }
    public void setMaskLeft(int value) { }
    public void setMaskTop(int value) { }
    public void setMaskRight(int value) { }
    public void setClipping(boolean value) { }
    public void setOpaque(boolean value) { }
    /**
     * The event mask is a long but is ignored, so no event filtering comes from it.
     */
    public void setEventMask(long value) { }
}
