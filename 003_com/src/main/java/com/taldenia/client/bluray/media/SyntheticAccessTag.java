package com.taldenia.client.bluray.media;

/**
 * Marker parameter type for the package-private ScaleKey constructor.
 */
class SyntheticAccessTag {}
