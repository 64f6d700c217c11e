package com.taldenia.xml.model;

/**
 * Thrown when the document tree is accessed incorrectly
 */
public class XmlException extends RuntimeException
{
	/**
	 * Unchecked, so callers need not declare it.
	 */
	public XmlException(String msg) {
		super(msg);
	}
}
