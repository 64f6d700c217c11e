package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.overlay.SwitchableBox;

/**
 * A button (object type 6) with the extended fields: two more images, padding and a border.
 */
public class ComplexRenderableObject extends SwitchableBox implements RenderableObject {
    private int focusMode;
    private int maskMode;
    private int maskOffset;
    private int maskLeft;
    private int maskTop;
    private int maskRight;
    private int maskBottom;
    private int zIndex;
    private int reflectionAlpha;
    private int reflectionSeparation;
    private int reflectionScale;
    private int reflectionFading;
    private int reflectionVisibility;
    private int style;
    private int depth;
    private int reflectionMode;
    private int pointerMode;
    private int cursorStyle;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int borderWidth;
    private int borderColor;
    private boolean clipping;
    private boolean opaque;
    private long eventMask;

    public void setFocusMode(int value) {
        focusMode = value;
    }

    public void setMaskMode(int value) {
        maskMode = value;
    }

    public void setMaskOffset(int value) {
        maskOffset = value;
    }

    public void setMaskLeft(int value) {
        maskLeft = value;
    }

    public void setMaskTop(int value) {
        maskTop = value;
    }

    public void setMaskRight(int value) {
        maskRight = value;
    }

    public void setMaskBottom(int value) {
        maskBottom = value;
    }

    public void setZIndex(int value) {
        zIndex = value;
    }

    public void setReflectionAlpha(int value) {
        reflectionAlpha = value;
    }

    public void setReflectionSeparation(int value) {
        reflectionSeparation = value;
    }

    public void setReflectionScale(int value) {
        reflectionScale = value;
    }

    public void setReflectionFading(int value) {
        reflectionFading = value;
    }

    public void setReflectionVisibility(int value) {
        reflectionVisibility = value;
    }

    public void setStyle(int value) {
        style = value;
    }

    public void setDepth(int value) {
        depth = value;
    }

    public void setReflectionMode(int value) {
        reflectionMode = value;
    }

    public void setPointerMode(int value) {
        pointerMode = value;
    }

    public void setCursorStyle(int value) {
        cursorStyle = value;
    }

    public void setPaddingLeft(int value) {
        paddingLeft = value;
    }

    public void setPaddingTop(int value) {
        paddingTop = value;
    }

    public void setPaddingRight(int value) {
        paddingRight = value;
    }

    public void setPaddingBottom(int value) {
        paddingBottom = value;
    }

    public void setBorderWidth(int value) {
        borderWidth = value;
    }

    public void setBorderColor(int value) {
        borderColor = value;
    }

    public void setClipping(boolean value) {
        clipping = value;
    }

    public void setOpaque(boolean value) {
        opaque = value;
    }

    public void setEventMask(long value) {
        eventMask = value;
    }

    public ComplexRenderableObject(int id, MessageHandler handler, KeyClassifier context, PlaneArray planes) {
        super(id, handler, context, planes);
    }
}
