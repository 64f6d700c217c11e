/*
 * Declares per-id queries for the enabled, visible, locked, selected and supported states.
 */
package com.taldenia.client.runtime.core;

public interface FeatureQuery {

    boolean isEnabled(int id);

    boolean isVisible(int id);

    boolean isLocked(int id);

    boolean isSelected(int id);

    boolean isSupported(int id);
}
