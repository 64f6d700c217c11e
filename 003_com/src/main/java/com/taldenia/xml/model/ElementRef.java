/*
 * Node that wraps a root element so that it can act as that element's parent.
 */
package com.taldenia.xml.model;

public class ElementRef implements Node
{
	private ElementNode element;

	public ElementRef(ElementNode element) {
		this.element = element;
	}

    public ElementNode getElement() {
        return element;
    }

}
