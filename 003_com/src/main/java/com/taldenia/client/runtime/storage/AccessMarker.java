package com.taldenia.client.runtime.storage;

// Parameter type of the package-private storage area constructors
class AccessMarker {
}
