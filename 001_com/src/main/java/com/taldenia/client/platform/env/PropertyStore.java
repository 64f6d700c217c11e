package com.taldenia.client.platform.env;

import java.util.Map;

/**
 * <p>A source of property values.</p>
 */
public interface PropertyStore {

	/**
	 * @param name Name of the property to retrieve
	 * @return Value for the property.
	 */
	String getProperty(String name);

	/**
	 * @param name Name of the property/variable to retrieve
	 * @return Value for the environment property.
	 */
	String getEnvironmentProperty(String name);

	/**
	 * @return Map containing all properties.
	 */
	Map getAllProperties();

}
