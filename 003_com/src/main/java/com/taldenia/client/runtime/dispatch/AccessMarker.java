package com.taldenia.client.runtime.dispatch;

/**
 * Marks the package-private constructor of TypeException.
 */
class AccessMarker {
}
