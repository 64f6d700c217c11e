/*
 * Answers whether a feature id is supported: every id counts as supported while the object store
 * has no main table, and otherwise the platform decides.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.platform.PlatformCapabilities;

public class ActivationFilter extends RangeValidator {

    private final ObjectStore store;
    private final PlatformCapabilities platform;

    public ActivationFilter(final ObjectStore store,
                            final PlatformCapabilities platform) {
        this.store = store;
        this.platform = platform;
    }

    public boolean isSupported(int id) {
        return ((store.getMainTable()) == null || platform.isSupported(id));
    }
}
