/*
 * Holds a comment's text and sets its parent element when it is created.
 */
package com.taldenia.xml.model;

public class CommentNode extends BaseNode 
{
	private String text;

	public CommentNode(String text, ElementNode parent) {
		this.text   = text;
		this.parent = parent;
	}
}
