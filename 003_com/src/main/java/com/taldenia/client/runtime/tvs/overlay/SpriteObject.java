package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.SpriteLayer;

/**
 * A cell box (object type 10).
 */
public class SpriteObject extends SpriteLayer {
    private int focusMode;
    private int zIndex;
    private int reflectionAlpha;
    private int reflectionSeparation;
    private int reflectionScale;
    private int reflectionFading;
    private int reflectionVisibility;

    public void setFocusMode(int value) {
        focusMode = value;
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

    public SpriteObject(int id, int type, PlaneArray planes, KeyClassifier context) {
        super(id, type, planes, context);
    }
}
