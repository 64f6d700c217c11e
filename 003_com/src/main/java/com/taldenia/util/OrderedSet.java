package com.taldenia.util;

import java.util.LinkedHashSet;

/**
 * A set that keeps its elements in the order they were first added.
 */
public class OrderedSet extends LinkedHashSet {

    /**
     * Adding an element again keeps its first position.
     */
    public OrderedSet() {
        super();
    }
}
