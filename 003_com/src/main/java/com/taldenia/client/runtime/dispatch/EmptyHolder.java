/*
 * Declares a package-private class with no fields or methods.
 */
package com.taldenia.client.runtime.dispatch;

class EmptyHolder
{
}
