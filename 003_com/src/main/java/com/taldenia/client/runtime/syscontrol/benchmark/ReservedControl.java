/*
 * Declares a package-private class with no fields or methods.
 */
package com.taldenia.client.runtime.syscontrol.benchmark;

class ReservedControl {
}
