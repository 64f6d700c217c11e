/*
 * Operation that, when dispatched, ignores the visitor and executor it receives and asks its image
 * surface for a forced full redraw.
 */
package com.taldenia.client.platform.media;

import com.taldenia.client.platform.ui.ImageSurface;
import com.taldenia.client.runtime.dispatch.ElementVisitor;
import com.taldenia.client.runtime.dispatch.Executor;
import com.taldenia.client.runtime.ops.Operation;

/**
 * Operation through which drawings on TV happen
 *
 */
public class PresentationDrawer extends Operation {

    /**
     * Surface that every dispatch redraws, fixed at construction.
     */
    private final ImageSurface presenter;

    public PresentationDrawer(ImageSurface presenter) {
        this.presenter = presenter;
    }


    public void dispatch(ElementVisitor actionVisitor, Executor commandEncoder) {
        // Force a full redraw
        presenter.draw(true);
    }
}
