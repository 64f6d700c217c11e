package com.taldenia.client.platform.property;

import java.util.Map;

/**
 * <p>A source of property values.</p>
 */
public interface PropertyLookup {

	/**
	 * @param name Name of the property to retrieve
	 * @return Value for the property.
	 */
	String getProperty(String name);

	/**
	 * @param name Name of the property/variable to retrieve
	 * @return Value for the environment property.
	 */
	String resolveProperty(String name);

	/**
	 * @return Map containing all properties.
	 */
	Map getProperties();

}
