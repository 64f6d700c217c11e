/*
 * Immutable name and value pair tied to an owning element; the constructor rejects any name that
 * XmlNames does not accept as an XML name.
 */
package com.taldenia.xml.model;

public class AttributeNode {

	private final ElementNode owner;
	private final String      name;
	private final String      value;

	public AttributeNode(ElementNode owner, String name, String value) {
		if (!XmlNames.isValidName(name)) {
			throw new IllegalArgumentException("Invalid attribute name: " + name);
		}
		this.owner = owner;
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
