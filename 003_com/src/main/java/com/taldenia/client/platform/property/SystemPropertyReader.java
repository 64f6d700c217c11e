package com.taldenia.client.platform.property;

/**
 * <p>Retrieves properties from the system properties.</p>
 */
public class SystemPropertyReader implements PropertyReader {

	/**
	 * <p>Delegates the call to retrieve properties from the system.  If
	 * security does not permit access to system properties, this returns
	 * <code>null</code>.</p>
	 * 
	 * @param name Name of the property to retrieve
	 * @return Value for that property, or <code>null</code> if the property
	 *     cannot be found, and/or security does not permit access to system
	 *     properties.
	 */
	public String getProperty(String name) {
		// When a security manager denies access, this returns null, the same result as an unset
		// property.
		try {
			// A null or empty name makes System.getProperty throw NullPointerException or
			// IllegalArgumentException, which is not caught here.
			return System.getProperty(name);
		} catch (SecurityException e) {
			return null;
		}
	}

}
