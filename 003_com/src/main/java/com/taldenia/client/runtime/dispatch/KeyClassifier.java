package com.taldenia.client.runtime.dispatch;

/**
 * A KeyClassifier tells which type a key code belongs to.
 */
public interface KeyClassifier
{
	/**
	 * Is the specified key a modifier?
	 *
	 * @param keyCode the key code to look up
	 * @return true if the key code is a key modifier
	 */
	public boolean isModifier(int keyCode);

	/**
	 * Is the specified key a navigation key?
	 *
	 * @param keyCode the key code to look up
	 * @return true if the key code is a navigation key
	 */
	public boolean isNavigation(int keyCode);

	/**
	 * Is the specified key a function key?
	 *
	 * @param keyCode the key code to look up
	 * @return true if the key code is a function key
	 */
	public boolean isFunctionKey(int keyCode);

	/**
	 * Is the specified key an edit key?
	 *
	 * @param keyCode the key code to look up
	 * @return true if the key code is an edit key
	 */
	public boolean isEditKey(int keyCode);

	/**
	 * Is the specified key a numeric digit?
	 *
	 * @param keyCode the key code to look up
	 * @return true if the key code is a numeric digit
	 */
	public boolean isDigit(int keyCode);
}
