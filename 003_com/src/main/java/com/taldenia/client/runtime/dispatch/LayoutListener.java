package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.osd.OsdDrawable;

/**
 * Parent of drawables: told when a child changed, and given the areas to repaint.
 */
public interface LayoutListener extends BoundsHandler
{
    /**
     * A child reports a change here; mode tells a bounds change from a look-only change.
     */
    void layout(OsdDrawable drawable, LayoutMode mode);
}
