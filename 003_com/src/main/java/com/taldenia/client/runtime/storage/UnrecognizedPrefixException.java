/*
 * A package-only error for an unknown first url segment; as a MalformedURLException it is also an
 * IOException.
 */
package com.taldenia.client.runtime.storage;

import java.net.MalformedURLException;

class UnrecognizedPrefixException extends MalformedURLException {

    public UnrecognizedPrefixException(String prefix) {
        super("Unrecognized prefix in URL: " + prefix);
    }
}
