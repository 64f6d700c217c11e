package com.taldenia.client.runtime.dispatch;

import java.awt.Rectangle;

/**
 * Receives an area that has to be repainted.
 */
public interface BoundsHandler
{
    /**
     * Called with each area that now has to be repainted.
     */
    void setBounds(Rectangle r);
}
