package com.taldenia.client.runtime.script;

/**
 * One-way string mapping implemented by callers.
 */
public interface StringTransform {
	/**
	 * Transforms a String
	 *
	 * @param param1 the source string
	 * @return the transformed string
	 */
	String transform(String param1);
}
