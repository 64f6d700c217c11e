/*
 * Empty package-private class that declares no fields or methods.
 */
package com.taldenia.client.runtime.dispatch2;

class NullObject {
}
