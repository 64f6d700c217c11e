package com.draratro.client.xml;

import com.taldenia.xml.model.ElementNode;
import com.taldenia.xml.model.Node;
import com.taldenia.xml.model.TextNode;

/**
 * Read-only view of one node of a parsed configuration file. A text node has an empty name and no
 * attributes or children.
 */
public class ConfigSource
{
    private final Node node;

    /**
     * Package-private; instances come from XmlParser or from getChild.
     */
    ConfigSource(Node node)
    {
        this.node = node;
    }

    public String getName()
    {
        return node instanceof ElementNode ? ((ElementNode)node).getName() : "";
    }

    public int getChildCount()
    {
        return node instanceof ElementNode ? ((ElementNode)node).getChildCount() : 0;
    }

    public ConfigSource getChild(int i)
    {
        // Casts without a check, so calling it on a text node throws ClassCastException, unlike
        // the other accessors.
        return new ConfigSource(((ElementNode)node).getChild(i));
    }

    /**
     * The attribute's value, or null when there is none.
     */
    public String getAttribute(String name)
    {
        return node instanceof ElementNode ? ((ElementNode)node).getAttribute(name) : null;
    }

    /**
     * Same result as getAttribute.
     */
    public String getValue(String name)
    {
        return getAttribute(name);
    }

    /**
     * The text of this node, or of the text children of an element, trimmed.
     */
    public String getText()
    {
        if(node instanceof TextNode)
        {
            return ((TextNode)node).getText().trim();
        }
        StringBuffer text = new StringBuffer();
        // Only direct text children count; text inside nested elements is skipped. Pieces are
        // joined with no separator before the trim.
        for(int i = 0; i < getChildCount(); i++)
        {
            Node child = ((ElementNode)node).getChild(i);
            if(child instanceof TextNode)
            {
                text.append(((TextNode)child).getText());
            }
        }
        return text.toString().trim();
    }

    /**
     * This node; a parsed file is its root element.
     */
    public ConfigSource getRoot()
    {
        return this;
    }
}
