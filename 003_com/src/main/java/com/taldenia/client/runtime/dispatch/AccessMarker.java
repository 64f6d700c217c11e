/*
 * A package-private class with no fields, methods or declared constructors.
 */
package com.taldenia.client.runtime.dispatch;

class AccessMarker {
}
