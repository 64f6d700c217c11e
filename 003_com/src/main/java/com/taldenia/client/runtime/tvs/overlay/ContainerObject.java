package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.TextBox;

/**
 * A text box (object type 5) with the layout attributes of its record.
 */
public class ContainerObject extends TextBox {
    private int focusMode;
    private int maskMode;
    private int maskOffset;
    private int maskParam;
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
    private boolean clipping;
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

    public void setMaskParam(int value) {
        maskParam = value;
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

    public void setClipping(boolean value) {
        clipping = value;
    }

    public void setEventMask(long value) {
        eventMask = value;
    }

    public ContainerObject(int id, int type, PlaneArray planes, KeyClassifier context) {
        super(id, type, planes, context);
    }
}
