/*
 * The setters the object reader calls to fill a button, one per record field, together with
 * ResourceListener's callback. RenderableBox and ComplexRenderableObject both implement it. Each
 * maps these setters onto its own inherited slots and leaves several of them as no-ops.
 */
package com.taldenia.client.runtime.tvs.overlay;

import com.taldenia.client.runtime.resource.ResourceListener;

/**
 * A button (object type 6) as the object reader fills it.
 */
public interface RenderableObject extends ResourceListener {
    void setVisible(boolean visible);

    void setX(int x);

    void setY(int y);

    void setWidth(int width);

    void setHeight(int height);

    void setClipping(boolean clipping);

    void setOpaque(boolean opaque);

    /**
     * The only setter that takes a long; the event mask is wider than the other int fields.
     */
    void setEventMask(long mask);

    void setFocusMode(int value);
    void setMaskMode(int value);
    void setMaskOffset(int value);
    void setMaskLeft(int value);
    void setMaskTop(int value);
    void setMaskRight(int value);
    void setMaskBottom(int value);
    void setZIndex(int value);
    void setReflectionAlpha(int value);
    void setReflectionSeparation(int value);
    void setReflectionScale(int value);
    void setReflectionFading(int value);
    void setReflectionVisibility(int value);
    void setStyle(int value);
    void setDepth(int value);
    void setReflectionMode(int value);
    void setPointerMode(int value);
    void setCursorStyle(int value);
}
