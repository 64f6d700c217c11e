package com.taldenia.client.runtime.dispatch.objects;

/**
 * A screen as focus and scripts see it.
 */
public interface SceneObject {
    int getObjectId();

    /**
     * The id of the object that takes the focus when the screen is shown; 0 for the screen itself.
     */
    int getInitialFocusId();
}
