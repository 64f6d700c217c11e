package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.overlay.SpriteLayer;

/**
 * A cell box (object type 10). The record's values land where the script's properties put them:
 * the focusable bit is the mode (2564), then the fill colour (2571), border thickness (2572,
 * 2566), border colour (2569) and corner arcs (2573, 2570), in the order SpriteLayer declares them.
 */
public class SpriteObject extends SpriteLayer {

    /**
     * The type value is passed through to SpriteLayer unchanged.
     */
    public SpriteObject(int id, int type, PlaneArray planes, KeyClassifier context) {
        super(id, type, planes, context);
    }

    /**
     * Each value goes to a SpriteLayer slot, and the slot decides its use. Keep the mapping in the
     * order the class comment gives.
     */
    public void setFocusMode(int value) { setFixedMode(value); }
    public void setZIndex(int value) { setWidthValue(value); }
    public void setReflectionAlpha(int value) { setHeightValue(value); }
    public void setReflectionSeparation(int value) { setDepthValue(value); }
    public void setReflectionScale(int value) { setRotationValue(value); }
    public void setReflectionFading(int value) { setScaleValue(value); }
    public void setReflectionVisibility(int value) { setAlphaValue(value); }
}
