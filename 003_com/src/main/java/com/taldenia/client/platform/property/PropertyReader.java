package com.taldenia.client.platform.property;

/**
 * <p>This interface defines an element that can provide a response when it is
 * asked for a particular property.</p>
 */
public interface PropertyReader {

	/**
	 * Retrieves the value for a property given its name
	 * 
	 * @param name Name of the property to attempt to retrieve
	 * @return The string value for the property, or <code>null</code> if that
	 *     property was not found.
	 */
	String getProperty(String name);
	
}
