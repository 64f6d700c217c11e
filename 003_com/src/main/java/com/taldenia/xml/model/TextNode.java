package com.taldenia.xml.model;

/**
 * Represents the text contents of an element
 */
public class TextNode extends BaseNode
{
	/**
	 * Held as given; may be null.
	 */
	private String text;

	/**
	 * Parent is any Node, not only an element.
	 */
	public TextNode(String text, Node parent) {
		this.text = text;
		this.parent = parent;
	}

	/**
	 * @return the text contents of the node
	 */
	public String getText() {
		return text;
	}
}
