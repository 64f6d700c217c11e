/*
 * Reads a layout descriptor from an XML stream. The root element's children top, left, width and
 * height give the rectangle, source gives the image path, and an optional insets child gives left,
 * right, top and bottom. Numbers come from the text of child elements, not from XML attributes,
 * and any missing number defaults to 0.
 */
package com.taldenia.client.runtime.resource.factory;

import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.taldenia.xml.dom.XmlElement;
import com.taldenia.xml.dom.XmlNode;
import com.taldenia.xml.parser.XmlParseException;
import com.taldenia.xml.parser.XmlReader;

class LayoutParser
{
    public LayoutDescriptor parse(InputStream stream) throws IOException, XmlParseException
    {
        // An InputStreamReader without a charset decodes with the platform default encoding.
        XmlReader xmlReader = new XmlReader(new InputStreamReader(stream));
        XmlElement descriptorElement = xmlReader.parse().getRootElement();

        final int top = readIntAttribute(descriptorElement, "top", 0);
        final int left = readIntAttribute(descriptorElement, "left", 0);
        final int width = readIntAttribute(descriptorElement, "width", 0);
        final int height = readIntAttribute(descriptorElement, "height", 0);

        // Only the first text node of the first source element is used.
        final String sourcePath = findChild(descriptorElement, "source").getTextNode(0).getValue();

        Insets insets = readInsets(findChild(descriptorElement, "insets"));

        // The argument order maps left to originX and top to originY.
        LayoutDescriptor descriptor = new LayoutDescriptor(left, top, width, height, insets, sourcePath);

        return descriptor;
    }


    private int readIntAttribute(XmlElement element, String name, int defaultValue)
    {
        XmlElement child = findChild(element, name);
        if (child == null) {
            return defaultValue;
        }
        String data = child.getTextNode(0).getValue();
        // A blank or non-numeric value throws NumberFormatException, which is unchecked and is not
        // caught in this class.
        return Integer.parseInt(data);
    }


    /**
     * Searches direct children only and returns the first element with the name, or null when none
     * matches.
     */
    private XmlElement findChild(XmlElement element, String name)
    {
        for (int i = 0; i < element.getChildCount(); ++i) {
            final XmlNode node = element.getChild(i);
            if (node instanceof XmlElement && name.equals(((XmlElement) node).getName())) {
                return (XmlElement) node;
            }
        }
        return null;
    }


    private Insets readInsets(XmlElement element)
    {
        if (element == null) {
            return new Insets(0, 0, 0, 0);
        }
        final int left = readIntAttribute(element, "left", 0);
        final int right = readIntAttribute(element, "right", 0);
        final int top = readIntAttribute(element, "top", 0);
        final int bottom = readIntAttribute(element, "bottom", 0);
        // AWT Insets takes top, left, bottom, right, so the values are reordered from the order
        // they were read. For example, left 2, right 4, top 1 and bottom 3 give new Insets(1, 2,
        // 3, 4).
        return new Insets(top, left, bottom, right);
    }
}
