package com.taldenia.xml.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Represents an element in the tree
 */
public class ElementNode extends BaseNode 
{
	private final String name;
	private List   attributes;
	private Vector children;

	/**
	 * Construct an element
	 * @param name The name of the element
	 */
	public ElementNode(String name, ElementNode parent, Vector children) {
		// Null attributes become an empty list in the main constructor.
		this(name, null, parent, children);
	}

	public ElementNode(String name, List attributes, ElementNode parent, Vector children) {
		// Name checked first, so a bad name throws before any field is set.
		if (!XmlNames.isValidName(name)) {
			throw new IllegalArgumentException("Invalid element name: " + name);
		}
		this.name     = name;
		this.parent   = parent;
		// Lists passed in are held, not copied, so later changes by the caller show up here.
		this.attributes = attributes;
		this.children = children;
		if (attributes == null) {
			this.attributes = new ArrayList();
		}
		if (children == null) {
			this.children = new Vector();
		}
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * @return the specified child element
	 */
	public Node getChild(int i) {
		// Only the upper bound is checked; a negative index fails in Vector.get with its own
		// exception.
		if (i >= children.size()) {
			throw new XmlException("Child index out of range: " + i);
		}
		return (Node)children.get(i);
	}
	
	/**
	 * @return the specified child as a text node
	 */
	public TextNode getTextChild(int i) {
		// No bounds check, and a non-text child throws ClassCastException.
		return (TextNode)children.get(i);
	}
	

	/**
	 * @return The name of the element
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param attributeName The name of the attribute to retrieve
	 * @return The attribute value
	 */
	public String getAttribute(String attributeName) {
		// Linear scan; returns the first match, or null if none.
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			AttributeNode attribute = (AttributeNode)iter.next();
			if (attributeName.equals(attribute.getName())) {
				return attribute.getValue();
			}
		}
		return null;
	}

    /**
     * @return All the attributes of the element as a collection of {@link AttributeNode}
     */
    public List getAttributes() {
        return attributes;
    }

	/**
	 * Added nodes keep whatever parent they already have.
	 */
	public void addChildren(Collection nodes) {
		children.addAll(nodes);
	}

	public void setAttribute(AttributeNode attribute) {
		// Removing first keeps at most one attribute per name; the new one goes to the end of the
		// list.
		removeAttribute(attribute.getName());
		attributes.add(attribute);
	}

	public void setAttribute(String name, String value) {
		setAttribute(new AttributeNode(this, name, value));
	}

	public void removeAttribute(String name) {
		// Stops after the first match, since setAttribute leaves no duplicates.
		for (int i=0;i<attributes.size();i++) {
			AttributeNode attribute = (AttributeNode)attributes.get(i);
			if (attribute.getName().equals(name)) {
				attributes.remove(i);
				return;
			}
		}
	}

	/**
	 * Makes the document's ElementRef the parent of this root element.
	 */
	public void setElementRef(ElementRef ref) {
		setParent(ref);
	}
}
