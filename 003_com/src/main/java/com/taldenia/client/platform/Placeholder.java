/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taldenia.client.platform;

class Placeholder {}
