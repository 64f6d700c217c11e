package com.taldenia.client.runtime.syscontrol.display;

/**
* Marker type that selects the package-visible BenchmarkRunner constructor.
*/
class ReservedHelper {

}
