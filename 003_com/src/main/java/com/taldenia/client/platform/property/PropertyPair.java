package com.taldenia.client.platform.property;

/**
 * A pair of values read together, a key and its value.
 */
public interface PropertyPair {

    String getKey();

    String getValue();
}
