package com.taldenia.xml.model;

/**
 * Base class for nodes in the tree
 */
public abstract class BaseNode 
implements Node 
{
	/**
	 * Set by subclass constructors or setParent; may be null for a root node.
	 */
	protected Node parent;

    /**
     * @param parent the parent of the node
     */
    public void setParent(Node parent) {
        this.parent = parent;
    }
}
