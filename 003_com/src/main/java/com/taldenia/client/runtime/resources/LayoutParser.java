/*
 * Reads an image layout XML document into a ParsedImageSpec. parse takes the root element, reads
 * optional numeric children for position and size, the text of the required source child and an
 * optional insets block, and returns them together.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.xml.model.ElementNode;
import com.taldenia.xml.model.Node;
import com.taldenia.xml.parser.XmlParseException;
import com.taldenia.xml.parser.XmlParser;

import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class LayoutParser {

    public ParsedImageSpec parse(InputStream in) throws IOException, XmlParseException {

        XmlParser parser = new XmlParser(new InputStreamReader(in));
        ElementNode root = parser.parse().getElement();

        // A missing child element falls back to 0, so a document with no size elements yields a
        // zero-sized rectangle.
        int top = readInt(root, "top", 0);
        int left = readInt(root, "left", 0);
        int width = readInt(root, "width", 0);
        int height = readInt(root, "height", 0);

        // The source path is the text of the first node under the first element named source.
        String source = findChild(root, "source").getTextChild(0).getText();
        Insets insets = readInsets(findChild(root, "insets"));

        return new ParsedImageSpec(left, top, width, height, insets, source);

    }

    /**
     * Takes the first child element with that name, parses the text of its first node as a decimal
     * int, and returns the default only when the element is absent. Text such as "12px" makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int readInt(ElementNode parent, String name, int defaultValue) {
        ElementNode child = findChild(parent, name);
        if (child == null) {
            return defaultValue;
        }

        String data = child.getTextChild(0).getText();
        int value = Integer.parseInt(data);
        return value;
    }

    /**
     * Scans direct children only, skipping non-element nodes, and returns the first element whose
     * name matches exactly, or null.
     */
    private ElementNode findChild(ElementNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            Node child = parent.getChild(i);
            if (child instanceof ElementNode) {
                if (name.equals(((ElementNode)child).getName())) {
                    return (ElementNode)child;
                }
            }
        }
        return null;
    }

    private Insets readInsets(ElementNode node) {
        if (node == null) {
            return new Insets(0, 0, 0, 0); // default
        }

        int left = readInt(node, "left", 0);
        int right = readInt(node, "right", 0);
        int top = readInt(node, "top", 0);
        int bottom = readInt(node, "bottom", 0);

        // Insets takes top, left, bottom, right in that order. For example, an insets block with
        // left 2 and bottom 5 gives Insets(0, 2, 5, 0).
        return new Insets(top, left, bottom, right);
    }

}
