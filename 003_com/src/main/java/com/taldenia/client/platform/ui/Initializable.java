package com.taldenia.client.platform.ui;

/**
 * Provide an interface that defines a point at which we may initialise
 * and release resources.
 */
public interface Initializable {

    /**
     * <p>Initialises the resource.</p>
     */
    void init();

    /**
     * <p>Releases the resource.</p>
     */
    void dispose();
}
