package com.taldenia.client.platform.ui;

/**
 * The target of a TargetMessage: an object that knows its parent's id.
 */
public interface Justification {
    /**
     * Id of the parent object that holds this message target.
     */
    int getParentId();
}
